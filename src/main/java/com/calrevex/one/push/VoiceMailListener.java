/*
 * Handles voicemail panel actions. Listening opens the voicemail screen and finishes the push
 * without closing the service; the position and file path are not used. Free call starts a mode 1
 * call and free SMS opens the messages screen with type 0. Both of these finish only the activity,
 * skipping the push shutdown steps.
 */
package com.calrevex.one.push;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.push.widget.VoiceMailActionListener;
import com.voipswitch.sip.SipUri;

class VoiceMailListener implements VoiceMailActionListener {
    final PushNotificationActivity activity;

    VoiceMailListener(PushNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVoiceListen(final int position, final String filePath) {
        activity.openVoicemail();
        activity.finishPushNotification(false);
    }

    @Override
    public void onVoiceFreeCall(final String socialDisplayName, final String callNumber) {
        SipUri contactSipUri = SipUri.create(socialDisplayName, "", callNumber, "");
        VippieApplication.callWithModeAndFinish(VippieApplication.getContext(), contactSipUri, 1);
        // The URI is released once the call request is made.
        contactSipUri.release();
        activity.finish();
    }

    @Override
    public void onVoiceFreeSms(final String socialDisplayName, final String callNumber) {
        activity.openMessages(0, socialDisplayName, callNumber);
        activity.finish();
    }
}
