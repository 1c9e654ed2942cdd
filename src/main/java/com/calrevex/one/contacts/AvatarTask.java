/*
 * Avatar loader that passes the request URI, matcher, activity and handler to
 * ContactAvatarRetriever. Each bitmap the superclass delivers to applyAvatar is forwarded,
 * together with the inherited uri, to the supplied BitmapCallback. The owning ContactPhotoLoader
 * is kept in owner.
 */
package com.calrevex.one.contacts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

class AvatarTask extends ContactAvatarRetriever {

	/* -- Private fields ---------------------------------------------------- */

	final ContactPhotoLoader owner;
	private BitmapCallback callback;

	/* -- Constructors ------------------------------------------------------ */

	public AvatarTask(final ContactPhotoLoader owner, final String uri, final StringMatcher stringMather,
			final Activity activity, final Handler handler, final BitmapCallback callback) {

		super(uri, stringMather, activity, handler);
		this.owner = owner;
		this.callback = callback;
	}

	/* -- Inherited methods ------------------------------------------------- */
	
	@Override
	protected void applyAvatar(Bitmap avatar) {
		callback.onBitmapLoaded(uri, avatar);
	}
}
