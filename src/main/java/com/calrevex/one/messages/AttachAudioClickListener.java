/*
 * Click handler for the audio choice in the attachment popup: it opens the activity's audio picker
 * and then closes the popup.
 */
package com.calrevex.one.messages;

import android.view.View;

import com.voipswitch.util.Logger;

class AttachAudioClickListener implements View.OnClickListener {

    final BaseMessageActivity activity;

    AttachAudioClickListener(BaseMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("Attachment: audio");
        activity.openAudio();
        activity.dismissPopup();
    }
}
