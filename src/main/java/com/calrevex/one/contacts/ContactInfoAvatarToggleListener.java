/*
 * On click, posts a resize task to the activity's handler. Nothing is posted when the avatar
 * container view is absent.
 */
package com.calrevex.one.contacts;

import android.view.View;

class ContactInfoAvatarToggleListener implements View.OnClickListener {
	final ContactInfoActivity activity;

	ContactInfoAvatarToggleListener(ContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.avatarSection != null)
			activity.handler.post(new ContactInfoAvatarResizer(this));
	}
}
