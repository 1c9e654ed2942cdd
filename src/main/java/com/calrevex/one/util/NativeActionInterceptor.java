/*
 * Takes an intent with a call action, stores its decoded data URI as the pending call and posts a
 * request to its InterceptHandler, which places the call when SIP is registered or else adds a
 * registration listener and waits. Placing a call normalizes and prepares the number, then dials
 * through a matching server account or directly. reset clears the pending URI and detaches the
 * listener, ending any wait. Static helpers test actions against the call and message lists and
 * copy supported intents to a helper intent.
 */
package com.calrevex.one.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.sip.ContactRoutes;
import com.calrevex.one.sip.SipServersManager;
import com.voipswitch.sip.SipAccountListener;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

/**
 * This class is responsible for processing intercepted calls and
 * placing them through the SIP client once it is registered.
 *
 * Intents launched from history are not forwarded.
 */
public class NativeActionInterceptor {

    public static final String[] callActions = {
            "android.intent.action.CALL_PRIVILEGED",
            "android.intent.action.CALL_DIAL",
            Intent.ACTION_CALL,
            Intent.ACTION_NEW_OUTGOING_CALL,
            Intent.ACTION_DIAL
    };

    public static final String[] messageActions = {
            Intent.ACTION_SENDTO,
            Intent.ACTION_SEND
    };

    private Context context;

    /**
     * Shared with InterceptHandler, which reads it when handling messages; null means no call is
     * pending.
     */
    String pendingUri;

    /**
     * Built through Handler's implicit no-argument constructor, so its messages run on the Looper
     * of the thread creating this interceptor.
     */
    private Handler handler = new InterceptHandler(this);

    private SipAccountListener registrationListener = new InterceptRegistrationListener(this);

    public NativeActionInterceptor(Context context) {
        this.context = context;
    }

    private void postCallRequest() {
        // Posting defers the registration check to the handler's next turn instead of running it
        // in the caller.
        handler.sendEmptyMessage(InterceptHandler.PLACE_CALL_REQUEST);
    }

    final void postCallAfterRegistration() {
        handler.sendEmptyMessage(InterceptHandler.PLACE_CALL_AFTER_REGISTRATION);
    }

    final void reset() {
        pendingUri = null;

        removeRegistrationListener();
    }

    final void waitForRegistration() {
        Logger.debug("NativeActionInterceptHelper waiting until register");
        //wait for registration
        addRegistrationListener();

        // Checked again after adding the listener, so a registration finishing between the
        // handler's check and this point still triggers the call instead of being missed.
        if (VippieApplication.getSipManager().isRegistered()) {
            postCallAfterRegistration();
        }
    }

    private void addRegistrationListener() {
        VippieApplication.getSipManager().addAccountListener(registrationListener);
    }

    private void removeRegistrationListener() {
        VippieApplication.getSipManager().removeAccountListener(registrationListener);
    }

    final void placeCall(String uri) {
        // The prepared form, not the raw URI, decides both the account lookup and the dialed
        // number.
        String number = VippieApplication.normalizeNumber(uri);
        String preparedNumber = ContactRoutes.prepareNumber(number);

        Logger.info(String.format("NativeActionInterceptHelper call %s normalized:%s prepared:%s", uri, number, preparedNumber));

        boolean call = VippieApplication.getSipManager().getServersManager().hasAccountFor(preparedNumber);

        if (call) {
            dialViaAccount(preparedNumber);
        } else {
            dialDirect(preparedNumber);
        }
    }

    private void dialDirect(String preparedNumber) {
        // Builds the URI from "int" plus the prepared number, an empty string, the number and
        // another empty string; "4812" gives "int4812" as the first part.
        SipUri sipUri = SipUri.create("int" + preparedNumber, "", preparedNumber, "");
        VippieApplication.callUri(context, sipUri);
    }

    private void dialViaAccount(String number) {
        String username = VippieApplication.getSipManager().getServersManager().getAccountUsername(number);
        // The domain is resolved from the account username, not from the number.
        String domain = SipServersManager.resolveServer(username);
        SipUri sipUri = SipUri.create(username, domain, number, "");
        VippieApplication.placeVippieCall(context, sipUri, true);
    }

    public void interceptIntent(Intent intent) {
        String action = intent.getAction();
        Uri uri = intent.getData();

        // Non-call actions and intents without data are ignored, leaving any earlier pending URI
        // in place.
        if (isCallAction(action) && uri != null) {
            // Percent-escapes are decoded, so "tel:%2B48123" becomes "tel:+48123".
            String decodedUri = Uri.decode(uri.toString());

            setPendingUri(decodedUri);
        }
    }

    private void setPendingUri(String pendingUri) {
        this.pendingUri = pendingUri;

        postCallRequest();
    }

    /**
     * Exact, case-sensitive match against callActions; null never matches.
     */
    public static boolean isCallAction(String action) {
        if(action == null) {
            return false;
        }

        for (String s : callActions) {
            if (s.equals(action)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isMessageAction(String action) {
        if(action == null) {
            return false;
        }

        for(String s : messageActions) {
            if(s.equals(action)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Copies supported call and message intents to the helper intent.
     * Nothing is copied if the intent was launched from history.
     */
    public static void forwardIntent(Intent original, Intent helperIntent) {
        String action = original.getAction();
        // When this flag is set nothing is copied and nothing is logged.
        boolean ignoreFlag = hasBypassFlag(original);

        if (!ignoreFlag) {
            if (isCallAction(action)) {
                Uri uri = original.getData();

                Logger.debug(String.format("Start intent Action: %s uri: %s", action, uri != null ? uri.toString() : null));

                if (uri != null) {
                    helperIntent.setAction(action);
                    helperIntent.setData(uri);
                    // Returning skips the message branch; a call action without data falls through
                    // it to the log line.
                    return;
                }
            }
            if (isMessageAction(action)) {
                Uri uri = original.getData();
                // The sms_body extra is copied only when present and only together with a data
                // URI.
                String text = original.getStringExtra("sms_body");

                Logger.debug(String.format("Start intent Action: %s uri: %s body: %b", action, uri != null ? uri.toString() : null, text != null));

                if(uri != null) {
                    helperIntent.setAction(action);
                    helperIntent.setData(uri);

                    if(text != null) {
                        helperIntent.putExtra("sms_body", text);
                    }
                    return;
                }
            }
            //log actions that were not forwarded
            Logger.info("NativeActionInterceptHelper: obtained action: " + action);
        }
    }

    private static boolean hasBypassFlag(Intent intent) {
        // Tests the single launched-from-history bit in the intent flags.
        return (Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY & intent.getFlags()) != 0;
    }
}
