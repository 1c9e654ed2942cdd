/*
 * Refreshes the avatar image inside the view held by an AvatarLoadListener. It finds the avatar
 * ImageView and paints the circle background first. When the profile has an avatar bitmap, a
 * circle-cropped copy is shown over a transparent background. Otherwise the circle drawable is
 * applied again.
 */
package com.calrevex.one;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calrevex.one.features.profile.MyProfileActivity;
import com.calrevex.one.features.profile.ProfileApi;

class AvatarUpdateRunnable implements Runnable {
	final AvatarLoadListener loader;
	
	AvatarUpdateRunnable(AvatarLoadListener loader) {
		this.loader = loader;
	}
	
	@Override
	public void run() {
		ImageView image = 
				(ImageView)loader.view
				.findViewById(R.id.avatar_image);
		// The circle drawable is set before the bitmap check, so it shows while no picture is
		// available.
		image.setBackgroundDrawable(
				loader.activity.activityContext
				.getResources()
				.getDrawable(
						R.drawable.avatar_bg_circle));
		if (image != null) {
			Bitmap bitmap =
					ProfileApi.getAvatarBitmap();
			// With no stored bitmap, the default circle background stays as the avatar.
			if (bitmap != null) {
				Bitmap round = 
						MyProfileActivity.circleCrop(
								bitmap, true);
				image.setImageBitmap(round);
				// A transparent background stops the circle drawable from showing around the
				// cropped picture.
				image.setBackgroundColor(
						loader.activity
						.getResources()
						.getColor(R.color.transparent));
			} else {
				image.setBackgroundDrawable(
						loader.activity.activityContext.
						getResources().
						getDrawable(R.drawable.avatar_bg_circle));
			}
		}
	}
}
