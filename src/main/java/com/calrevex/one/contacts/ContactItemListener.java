/*
 * Combines the selection and context-menu callbacks and adds per-contact queries for a photo
 * bitmap, a phone type and selectability.
 */
package com.calrevex.one.contacts;

import android.graphics.Bitmap;

import com.voipswitch.contacts.Contact;

public interface ContactItemListener extends ContactSelectionListener,
		ContactContextMenuListener {
	Bitmap getPhoto(Contact contact);

	int getPhoneType(Contact contact);
	
	boolean isSelectable(Contact contact);
}
