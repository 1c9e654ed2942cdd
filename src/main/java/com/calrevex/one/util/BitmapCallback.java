package com.calrevex.one.util;

import android.graphics.Bitmap;

/**
 * Passes a loaded bitmap to the target it was loaded for.
 */
public interface BitmapCallback {
	/**
	 * The first argument is the target the bitmap was loaded for.
	 */
	void onBitmapLoaded(Object spinnersUserInterface, Bitmap bitmap);
}
