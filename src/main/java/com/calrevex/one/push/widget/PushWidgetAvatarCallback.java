/*
 * Bitmap callback kept by each push widget: it casts the loader's argument to Contact and hands
 * it, with the bitmap, to onContactAvatarLoaded.
 */
package com.calrevex.one.push.widget;

import android.graphics.Bitmap;

import com.calrevex.one.util.BitmapCallback;
import com.voipswitch.contacts.Contact;

class PushWidgetAvatarCallback implements BitmapCallback {
	final PushWidgetBase owner;
	
	PushWidgetAvatarCallback(PushWidgetBase owner) {
		this.owner = owner;
	}
	
	@Override
	public void onBitmapLoaded(Object argument, Bitmap b) {
		// An argument that is not a Contact throws ClassCastException here.
		Contact contact = (Contact) argument;
		onContactAvatarLoaded(contact, b);
	}

	public void onContactAvatarLoaded(Contact contact, Bitmap avatarBitmap) {
	
    }
}
