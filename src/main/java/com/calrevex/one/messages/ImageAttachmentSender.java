/*
 * Callback that, once sharing is ready, takes the content URI from the stored intent and has the
 * activity send that image.
 */
package com.calrevex.one.messages;

import android.content.Intent;
import android.net.Uri;

import com.calrevex.one.util.ShareReadyCallback;

class ImageAttachmentSender implements ShareReadyCallback {

    final BaseMessageActivity activity;
    final Intent intent;

    ImageAttachmentSender(BaseMessageActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onReadyToShare() {
        System.out.println("xxx sending image attachment");

        // The URI comes from the intent's data field, so the intent passed in must carry the
        // picked image there.
        Uri contentUri = intent.getData();
        activity.sendImageFromUri(contentUri);
    }
}
