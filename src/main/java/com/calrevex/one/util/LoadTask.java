/*
 * Runs one background load for BitmapCache. It re-checks the cache, otherwise asks the owner's
 * loaders in order, stores a result the loader allows caching, and hands any bitmap found to the
 * callback on the executor thread.
 */
package com.calrevex.one.util;

import android.graphics.Bitmap;

import com.voipswitch.util.Logger;

/**
 * The Class LoadTask represents a bitmap load task.
 * Set to be submitted to some background thread. 
 */
class LoadTask implements Runnable {

	/** The owner of task. */
	final BitmapCache owner;

	/** The key the bitmap is connected to. */
	private Object key;

	/** The callback that should be used to notify when bitmap is loaded. */
	private BitmapCallback callback;

	/**
	 * Instantiates a new load task.
	 *
	 * @param owner the owner, BitmapCache that uses this task for loading
	 * @param key the key in the BitmapCache for caching a loaded bitmap through this task
	 * @param callback the callback to be notified when bitmap will be loaded
	 */
	public LoadTask(BitmapCache owner, Object key, BitmapCallback callback) {
		this.owner = owner;
		this.key = key;
		this.callback = callback;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Re-checking catches a load finished by an earlier queued task for the same key, so a
		// cached key is not loaded twice.
		CacheEntry entry = owner.getCachedBitmap(key);
		if (entry == null) {
			entry = loadFromLoaders();

			// A non-cacheable result is still delivered to the callback but not stored, so the
			// next getBitmap for that key loads it again.
			if (entry != null && entry.isCacheable()) {
				owner.putCachedBitmap(key, entry);
			}
		}
		if (callback != null) {
			Bitmap bitmap = null;

			if (entry != null) {
				bitmap = entry.getBitmap();
			}

			// The callback fires only when a bitmap exists; if every loader fails or returns null,
			// the caller is never told and keeps the default.
			if (bitmap != null) {
				callback.onBitmapLoaded(key, bitmap);
			}
		}
	}

	/**
	 * Triggers all loaders of owner cache to load a bitmap and stops when some get success
	 * 
	 * @return the cache entry when some loader loaded a bitmap
	 */
	private CacheEntry loadFromLoaders() {
		//Tries the loaders of the cache in order until one returns a bitmap
		for (BitmapLoader loader : owner.loaders) {
			try {
				Bitmap bitmap = loader.loadBitmap(key);
				
				if (bitmap != null) {
					return new CacheEntry(bitmap, loader.isCacheable());
				}
			} catch (Throwable e) {
				// Throwable is caught per loader, errors included, so one failing loader does not
				// stop the next from being tried.
				Logger.error(String.format("Error while loading bitmap: %s", e));
			}
		}
		
		return null;
	}

}
