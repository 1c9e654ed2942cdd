package com.calrevex.one.contacts;

import android.graphics.Bitmap;

/**
 * Callback interface used for loading avatar bitmaps
 */
public interface BitmapCallback {
	
	/**
	 * Use this method to apply a loaded avatar
	 * 
	 * @param uri
	 * 		the requested URI
	 * @param avatar
	 * 		the loaded avatar
	 */
	void onBitmapLoaded(String uri, Bitmap avatar);
}
