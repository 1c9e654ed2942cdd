package com.calrevex.one.util;

import android.graphics.Bitmap;

/**
 * The Interface BitmapLoader loads bitmap by key
 */
public interface BitmapLoader {
	
	/**
	 * Load bitmap.
	 *
	 * @param key the key
	 * @return the bitmap
	 */
	public Bitmap loadBitmap(Object key);
	
	/**
	 * Check if bitmaps can be cached for this loader.
	 *
	 * @return true, if cacheable
	 */
	public boolean isCacheable();
}
