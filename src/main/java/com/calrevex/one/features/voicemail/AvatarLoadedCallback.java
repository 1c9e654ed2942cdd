/*
 * Adapts the generic bitmap callback to contacts: onBitmapLoaded casts its data to Contact and
 * forwards it to onAvatarLoaded, whose body is empty, so a delivered bitmap changes nothing.
 */
package com.calrevex.one.features.voicemail;

import android.graphics.Bitmap;

import com.calrevex.one.util.BitmapCallback;
import com.voipswitch.contacts.Contact;

class AvatarLoadedCallback implements BitmapCallback {
  final VoicemailListAdapter adapter;
  
  AvatarLoadedCallback(final VoicemailListAdapter adapter) {
    super();
    this.adapter = adapter;
  }
  
  public void onAvatarLoaded(Contact contact, final Bitmap bitmap){
    
  };

  @Override
  public void onBitmapLoaded(final Object data, final Bitmap bitmap) {
    onAvatarLoaded((Contact)data, bitmap);
  }
}
