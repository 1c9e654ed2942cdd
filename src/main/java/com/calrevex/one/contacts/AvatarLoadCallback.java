/*
 * Turns each finished bitmap load into a list reload on the activity until cancel is called; after
 * that, loads are ignored.
 */
package com.calrevex.one.contacts;

import android.graphics.Bitmap;

import com.calrevex.one.util.BitmapCallback;
import com.voipswitch.contacts.Contact;

class AvatarLoadCallback implements BitmapCallback {

    final ContactsActivity activity;
    private boolean cancelled;

    AvatarLoadCallback(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Object o, Bitmap bitmap) {
        // The cast throws ClassCastException if the loaded key is not a Contact.
        onAvatarReady((Contact)o, bitmap);
    }
    
    /**
     * Neither argument is used: each load only asks the activity for a reload, with false as its
     * flag.
     */
    public void onAvatarReady(Contact contact, Bitmap photo) {
        if (!cancelled) {
            activity.scheduleReload(false);
        }
    }

    public void cancel() {
        cancelled = true;
    }
}
