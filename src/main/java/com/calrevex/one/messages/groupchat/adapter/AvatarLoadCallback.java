/*
 * Bridges the generic BitmapCallback to a contact-typed onAvatarLoaded hook by casting the loaded
 * data object to Contact; subclasses override the hook.
 */
package com.calrevex.one.messages.groupchat.adapter;

import android.graphics.Bitmap;

import com.calrevex.one.util.BitmapCallback;
import com.voipswitch.contacts.Contact;

class AvatarLoadCallback implements BitmapCallback {

	final BaseGroupAdapter adapter;
	
	AvatarLoadCallback(BaseGroupAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onBitmapLoaded(Object data, Bitmap bitmap) {
		onAvatarLoaded((Contact) data, bitmap);	
	}
	
	public void onAvatarLoaded(Contact contact, Bitmap bitmap){
		
	}
	
}
