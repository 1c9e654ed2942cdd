/*
 * Refreshes the dialer when a contact photo finishes loading, unless cancel was called first or no
 * bitmap arrived.
 */
package com.calrevex.one.dialer;

import android.graphics.Bitmap;

import com.calrevex.one.util.BitmapCallback;
import com.voipswitch.contacts.Contact;

class AvatarLoadCallback implements BitmapCallback {

  final DialerActivity activity;

  private boolean cancelled;

  AvatarLoadCallback(DialerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onBitmapLoaded(Object obj, Bitmap bitmap) {
    // The load key must be a Contact; any other object throws ClassCastException here.
    onAvatarLoaded((Contact) obj, bitmap);
  }

  public void onAvatarLoaded(Contact contact, Bitmap photo) {
    if (cancelled || photo == null) {
      return;
    }
    activity.updateState(false);
  }

  public void cancel() {
    cancelled = true;
  }

}
