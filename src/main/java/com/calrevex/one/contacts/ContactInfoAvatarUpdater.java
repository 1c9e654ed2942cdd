/*
 * Fills the avatar image of a contact info screen once. It uses either a circle-cropped contact
 * bitmap or a placeholder icon on a circular background.
 */
package com.calrevex.one.contacts;

import android.graphics.Bitmap;

import com.calrevex.one.R;
import com.calrevex.one.features.profile.MyProfileActivity;
import com.voipswitch.util.Logger;

class ContactInfoAvatarUpdater implements Runnable {
	final ContactInfoActivity activity;
	final Bitmap bitmap;

	ContactInfoAvatarUpdater(ContactInfoActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run()
	{
		// An image that already has a drawable is left alone, so a later run never overwrites a
		// photo or placeholder already shown.
		if(activity.avatarImage.getDrawable() == null) {
			if(bitmap != null) {
				Bitmap croppedBmp = MyProfileActivity.circleCrop(bitmap, true);
				activity.avatarImage.setImageBitmap(croppedBmp);
				activity.avatarImage.setBackgroundDrawable(activity.context.getResources().getDrawable(R.color.transparent));
				// Only a real photo becomes clickable; the placeholder branch sets no click
				// listener.
				activity.avatarImage.setOnClickListener(activity.createAvatarClickListener());
				Logger.debug("Bitmap exist in runnable");
			} else {
				activity.avatarImage.setBackgroundDrawable(activity.context.getResources().getDrawable(R.drawable.avatar_bg_circle));
				activity.avatarImage.setImageDrawable(activity.context.getResources().getDrawable(R.drawable.ic_contact_round));
				Logger.debug("Bitmap NOT exist in runnable");
			}
		}
	}
}
