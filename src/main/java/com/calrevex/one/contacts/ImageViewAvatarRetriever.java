/*
 * Applies a retrieved contact avatar to one ImageView and hands real bitmaps to the owning photo
 * loader's setPhoto.
 */
package com.calrevex.one.contacts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.calrevex.one.R;

class ImageViewAvatarRetriever extends ContactAvatarRetriever {
	final ContactPhotoLoader owner;
	private ImageView imageView;

	public ImageViewAvatarRetriever(ContactPhotoLoader owner, String uri, StringMatcher validator, Activity activity, Handler handler, ImageView imageView) {
		super(uri, validator, activity, handler);
		this.owner = owner;
		this.imageView = imageView;
	}

	@Override
	protected void applyAvatar(Bitmap bitmap) {

		if(bitmap != null) {
			owner.setPhoto(imageView, bitmap);
		}
		else {
			// A null bitmap, which onRetrievalFinished can pass on, shows the
			// calling_unknown_image resource over avatar_bg_circle instead.
			imageView.setImageResource(R.drawable.calling_unknown_image);
			imageView.setBackgroundDrawable(imageView.getResources().getDrawable(R.drawable.avatar_bg_circle));
		}
	}
}
