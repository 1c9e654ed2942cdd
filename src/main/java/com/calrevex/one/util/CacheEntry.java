/*
 * Pairs a loaded bitmap with whether the loader that produced it allows caching. LoadTask builds
 * one entry per successful load, and BitmapCache stores only entries whose flag is set.
 */
package com.calrevex.one.util;

import android.graphics.Bitmap;

/**
 * The Class CacheEntry represents a pair bitmap and bool flag.
 */
class CacheEntry {
	
	/** The bitmap. */
	public Bitmap bitmap = null;
	
	/** The cacheable flag */
	private boolean cacheable = false;
	
	/**
	 * Instantiates a new cache entry.
	 *
	 * @param bitmap the bitmap
	 * @param cacheable the cacheable flag
	 */
	public CacheEntry(Bitmap bitmap, boolean cacheable)
	{
		this.bitmap = bitmap;
		this.cacheable = cacheable;
	}
	
	/**
	 * Gets the bitmap.
	 *
	 * @return the bitmap
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Checks if it is cacheable.
	 *
	 * @return true, if is cacheable
	 */
	public boolean isCacheable() {
		return cacheable;
	}
	
}
