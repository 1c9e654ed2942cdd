/*
 * Click handler for the gallery choice in the attachment popup: it opens the activity's gallery
 * picker and then closes the popup.
 */
package com.calrevex.one.messages;

import android.view.View;

import com.voipswitch.util.Logger;

class AttachGalleryClickListener implements View.OnClickListener {

    final BaseMessageActivity activity;

    AttachGalleryClickListener(BaseMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("Attachment: gallery");
        activity.openGallery();
        activity.dismissPopup();
    }
}
