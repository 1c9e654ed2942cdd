/*
 * Handles actions from the one-to-one message panel. Opening goes to the messages screen, and a
 * reply is sent as a SIP message to a SipUri built from the display name and destination. Contact
 * actions start a call with mode 1 or 2 and close only the activity. Dismiss cancels the
 * auto-dismiss timer, so the dialog stays open.
 */
package com.calrevex.one.push;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.messages.sending.MessageTransport;
import com.calrevex.one.push.widget.MessageActionListener;
import com.voipswitch.sip.SipUri;

class MessageNotificationListener implements MessageActionListener {
    final PushNotificationActivity activity;

    MessageNotificationListener(PushNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpenMessage(final int messageType, final String login, final String address) {
        activity.openMessages(messageType, address, login);
        activity.finishPushNotification(false);
    }

    @Override
    public void onMessageSent(final String displayName, final String destination, final String text) {
        SipUri destinationUri = SipUri.create(displayName, "", destination, "");
        // SIP_MESSAGE makes sendMessageFromPush give direction 0, unlike the group chat reply,
        // which gets 2.
        activity.sendMessageFromPush(destinationUri, text, MessageTransport.SIP_MESSAGE);
        // Finishing with false means a push-started app resets registration rather than exiting.
        activity.finishPushNotification(false);
        activity.hideKeyboard();
    }

    @Override
    public void onCallContact(final String socialDisplayName, final String callNumber) {
        SipUri contactSipUri = SipUri.create(socialDisplayName, "", callNumber, "");
        VippieApplication.callWithModeAndFinish(VippieApplication.getContext(), contactSipUri, 1);
        contactSipUri.release();
        activity.finish();
    }

    @Override
    public void onBlockContact(final String socialDisplayName, final String callNumber) {
        SipUri contactSipUri = SipUri.create(socialDisplayName, "", callNumber, "");
        VippieApplication.callWithModeAndFinish(VippieApplication.getContext(), contactSipUri, 2);
        contactSipUri.release();
        activity.finish();
    }

    @Override
    public void onDismiss() {
        // Only stops the 10-second auto-dismiss; nothing else closes the dialog here.
        activity.cancelAutoDismiss();
    }
}
