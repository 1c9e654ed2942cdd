/*
 * BitmapCallback for the threads screen. Each non-null avatar sends message 2 to the activity
 * handler, which ThreadsHandler treats as a list refresh, until cancel() is called. The id passed
 * to onBitmapLoaded is cast to Contact, so loaders must supply a Contact as the id.
 */
package com.calrevex.one.messages;

import android.graphics.Bitmap;

import com.calrevex.one.util.BitmapCallback;
import com.voipswitch.contacts.Contact;

class AvatarCallback implements BitmapCallback {

	private boolean cancelled;
	final MsgThreadsActivity activity;
	
	AvatarCallback(MsgThreadsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBitmapLoaded(Object id, Bitmap bitmap) {
		onAvatarLoaded((Contact) id, bitmap);
	}	
	
	public void onAvatarLoaded(Contact contact, Bitmap avatar) {
		if (!cancelled && (avatar != null)) {
			// photo loaded: refresh the list
			activity.handler.sendEmptyMessage(2);
		}
	}
	
	public void cancel() {
		cancelled = true;
	}
}
