/*
 * Turns taps on the call-info and social push panels into actions. Both call paths clear the SIP
 * manager's pending-call flag and build a SipUri from the display name and number. They then start
 * a call through the application, release the URI and close only the activity. The free-SMS path
 * instead opens the message screen and finishes the push without closing the service.
 */
package com.calrevex.one.push;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.push.widget.SocialActionListener;
import com.voipswitch.sip.SipUri;

class CallInfoListener implements SocialActionListener {
    final PushNotificationActivity activity;

    CallInfoListener(PushNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSocialCall(final String socialDisplayName, final String callNumber) {
        VippieApplication.getSipManager().setPendingSipCall(false);
        final SipUri contactSipUri = SipUri.create(socialDisplayName, "", callNumber, "");
        VippieApplication.callWithModeAndFinish(VippieApplication.getContext(), contactSipUri, 1);
        // The URI is released right after the call request and is not touched again here.
        contactSipUri.release();
        activity.finish();

    }

    @Override
    public void onSocialVideoCall(final String socialDisplayName, final String callNumber) {
        VippieApplication.getSipManager().setPendingSipCall(false);
        final SipUri contactSipUri = SipUri.create(socialDisplayName, "", callNumber, "");
        // Same steps as onSocialCall except that the call is started with mode 2 instead of 1.
        VippieApplication.callWithModeAndFinish(VippieApplication.getContext(), contactSipUri, 2);
        contactSipUri.release();
        activity.finish();
    }

    @Override
    public void onSocialFreeSms(final String socialDisplayName, final String callNumber) {
        activity.openMessages(0, socialDisplayName, callNumber);
        activity.finishPushNotification(false);
    }
}
