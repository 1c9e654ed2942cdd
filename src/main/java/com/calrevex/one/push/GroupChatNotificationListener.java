/*
 * Handles actions from the group chat message panel. Opening goes to the group chat screen, and a
 * reply is sent as a WEP API message to a SipUri built from the destination alone. The two contact
 * actions start a call with mode 1 or 2 and close only the activity. Dismiss merely cancels the
 * auto-dismiss timer, so the dialog stays open.
 */
package com.calrevex.one.push;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.messages.sending.MessageTransport;
import com.calrevex.one.push.widget.MessageActionListener;
import com.voipswitch.sip.SipUri;

class GroupChatNotificationListener implements MessageActionListener {
    final PushNotificationActivity activity;

    GroupChatNotificationListener(PushNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpenMessage(final int messageType, final String login, final String address) {
        activity.openGroupChat(messageType, address);
        activity.finishPushNotification(false);
    }

    @Override
    public void onMessageSent(final String destination, final String login, final String text) {
        // Only the destination fills the URI; the display name is empty and the login argument is
        // not used here.
        SipUri destinationUri = SipUri.create("", "", destination, "");
        // The WEP API transport makes sendMessageFromPush give the message direction 2.
        activity.sendMessageFromPush(destinationUri, text, MessageTransport.WEP_API_MESSAGE);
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
        // Mode 2 here, while onCallContact passes mode 1.
        VippieApplication.callWithModeAndFinish(VippieApplication.getContext(), contactSipUri, 2);
        contactSipUri.release();
        activity.finish();
    }

    @Override
    public void onDismiss() {
        // Only removes the queued 10-second timeout; the dialog then stays until the user closes
        // it.
        activity.cancelAutoDismiss();
    }
}
