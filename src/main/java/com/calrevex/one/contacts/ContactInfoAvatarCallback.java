/*
 * Receives a loaded avatar bitmap, stores it, and posts itself to the activity's handler, so run
 * applies it on that handler's thread. Applying it means cropping it to a circle, setting it on
 * the avatar view with a transparent background, and attaching the avatar click listener. After
 * cancel, later loads are ignored.
 */
package com.calrevex.one.contacts;

import android.graphics.Bitmap;

import com.calrevex.one.R;
import com.calrevex.one.features.profile.MyProfileActivity;
import com.calrevex.one.util.BitmapCallback;
import com.voipswitch.contacts.ContactEntry;
import com.voipswitch.util.Logger;

class ContactInfoAvatarCallback implements BitmapCallback, Runnable {

    private Bitmap bitmap;
    private boolean cancelled;
    final ContactInfoActivity activity;

    ContactInfoAvatarCallback(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Object contactEntry, Bitmap bitmap) {
        onAvatarLoaded((ContactEntry) contactEntry, bitmap);
    }

    public void onAvatarLoaded(ContactEntry entry, Bitmap bitmap) {
        // Null bitmaps and loads that arrive after cancel are dropped, so the current avatar stays
        // as it is.
        if (!cancelled && bitmap != null) {
            this.bitmap = bitmap;
            activity.handler.post(this);
        }
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        bitmap = MyProfileActivity.circleCrop(bitmap, true);
        activity.avatarImage.setImageBitmap(bitmap);
        activity.avatarImage.setBackgroundDrawable(activity.context.getResources().getDrawable(R.color.transparent));
        activity.avatarImage.setOnClickListener(activity.createAvatarClickListener());
        Logger.error("Bitmap exist in callback");
    }
}
