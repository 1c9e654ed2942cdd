/*
 * Receives bitmaps from avatar loads started by the messages list adapter and casts each target to
 * a Contact before handling it.
 */
package com.calrevex.one.messages.widget;

import android.graphics.Bitmap;

import com.calrevex.one.util.BitmapCallback;
import com.voipswitch.contacts.Contact;

class AvatarLoadCallback implements BitmapCallback {
    final MessagesListAdapter adapter;
    private boolean cancelled;

    AvatarLoadCallback(MessagesListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBitmapLoaded(Object target, Bitmap image) {
        // The cast throws ClassCastException if the loader passes a target that is not a Contact.
        this.handleContactAvatar((Contact) target, image);
    }

    public void handleContactAvatar(Contact contact, Bitmap image) {
        if (this.cancelled || image == null)
            return;
    }

}
