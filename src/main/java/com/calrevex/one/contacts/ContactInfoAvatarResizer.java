/*
 * Grows or restores the avatar container of a contact info screen. It uses the activity's
 * reloadRequested flag to remember which size is showing.
 */
package com.calrevex.one.contacts;

import android.view.ViewGroup;

import com.calrevex.one.R;

class ContactInfoAvatarResizer implements Runnable {
	final ContactInfoAvatarToggleListener parent;

	ContactInfoAvatarResizer(ContactInfoAvatarToggleListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		resizeAvatar();
	}

	// toggles the avatar container between double size and its default dimensions
	private void resizeAvatar(){
		ViewGroup.LayoutParams params = parent.activity.avatarSection.getLayoutParams();
		if(!parent.activity.reloadRequested){
			// With the flag false, the current size doubles: for example, 120 by 120 pixels
			// becomes 240 by 240.
			params.height = params.height * 2;
			params.width = params.width * 2;
		}else{
			params.height = parent.activity.getResources().getDimensionPixelSize(R.dimen.contact_info_avatar_container_height);
			params.width = parent.activity.getResources().getDimensionPixelSize(R.dimen.contact_info_avatar_container_width);
		}

		// Flipping the flag after resizing makes the next click take the other branch and go back
		// to the dimension resources.
		parent.activity.reloadRequested = !parent.activity.reloadRequested;
		parent.activity.avatarSection.setLayoutParams(params);
	}
}
