/*
 * Keeps loaded bitmaps in a shared map and serves them without blocking. A lookup that misses
 * returns the default bitmap at once and queues a LoadTask on one background thread. That task
 * tries the loaders in order and stores the result only if that loader allows caching. Every map
 * access goes through synchronized(cache), so lookups, background stores, clearing and removal can
 * run on different threads. Because the executor has a single thread, queued loads run one after
 * another in the order they were submitted.
 */
package com.calrevex.one.util;

import android.graphics.Bitmap;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.sip.ContactRoutes;
import com.voipswitch.contacts.Contact;
import com.voipswitch.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Bitmap provider cache
 */
public class BitmapCache implements Marker2 {
	
	/** The bitmap loaders array. */
	BitmapLoader[] loaders;

	/** The bitmap cache. */
	private final Map cache = new HashMap();
	
	/** The executor to handle asynchronous image loading. */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	
	/** The default bitmap. */
	private Bitmap defaultBitmap;
	
	/**
	 * Instantiates a new bitmap cache.
	 *
	 * @param loaders Loaders for bitmap loading from src
	 */
	public BitmapCache(BitmapLoader[] loaders) {
		this.loaders = loaders;
	}
	
	/**
	 * Removes all objects from cache
	 */
	public void clearCache()
	{
		synchronized (cache)
		{
			cache.clear();
		}
	}

	/**
	 * Gets the bitmap according to key.
	 *
	 * @param key The key of bitmap, used in loaders to load Bitmap
	 * @param callback the callback
	 * @return the bitmap
	 */
	public Bitmap getBitmap(Object key, BitmapCallback callback) {

		// A hit returns the stored bitmap and the callback is not used. A miss does not mark the
		// key as pending, so repeated calls before the load finishes queue one task each. Each
		// task re-checks the cache before asking the loaders.
		CacheEntry entry = getCachedBitmap(key);

		Bitmap result = null;

		if (entry != null) {
			result = entry.getBitmap();
		} else {
			submitLoad(key, callback);
			// The caller gets the default at once; the callback later receives the real bitmap
			// only if a loader finds one.
			result = defaultBitmap;
		}
		return result;
	}

	/**
	 * Gets the cached bitmap.
	 *
	 * @param key The key of bitmap
	 * @return the cached bitmap
	 */
	protected CacheEntry getCachedBitmap(Object key) {

		synchronized (cache) {
			return (CacheEntry) cache.get(key);
		}
	}

	/**
	 * Puts the bitmap to cache.
	 *
	 * @param key the key
	 * @param value the value
	 */
	protected void putCachedBitmap(Object key, CacheEntry value) {
		synchronized (cache) {
			cache.put(key, value);
		}
	}

	/**
	 * Submit load.
	 *
	 * @param key the key
	 * @param callback the callback
	 */
	protected void submitLoad(Object key, BitmapCallback callback) {
		LoadTask task = new LoadTask(this, key, callback);
		try {
			// If the executor refuses the task, the error is only logged, and the caller keeps the
			// default bitmap with no callback.
			executor.submit(task);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Removes the entries where contact has its number equal exact number.
	 *
	 * @param exactNumber the exact number
	 * @return true, if at least one entry removed
	 */
	public boolean removeEntriesMatching(String exactNumber) {
		boolean result = false;

		synchronized (cache) {
			// Removal goes through the iterator so the map can be changed while it is walked under
			// the lock.
			Iterator i = cache.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry entry = (Map.Entry) i.next();
				try {
					// Only Contact keys can match; any other key type throws here, is logged and
					// skipped, and stays cached.
					Contact contact = (Contact) entry.getKey();

					ContactRoutes routes = VippieApplication.getSipManager().getContactsCache();
					// Without a contacts cache nothing can be matched, so the entry is kept.
					if (null == routes) {
						continue;
					}

					List numbers = routes.getRoutes(contact.getNumber());
					if (null != numbers && numbers.size() > 0) {
						Iterator ni = numbers.iterator();
						while (ni.hasNext()) {
							String number = (String) ni.next();
							// Example: a contact whose number routes to "100" and "200" is dropped
							// when exactNumber is "200".
							if (exactNumber.equals(number)) {
								i.remove();
								result = true;
							}
						}
					}
				} catch (Exception e) {
					Logger.error("Error casting map item to Contact", e);
				}
			}
		}

		return result;
	}
}
