/*
 * Caches call-row avatars. On a miss it asks the contact photo loader for the photo; when a bitmap
 * arrives it refreshes the adapter, so rows redraw with the loaded photo.
 */
package com.calrevex.one.dialer;

import android.graphics.Bitmap;

import com.calrevex.one.contacts.BitmapCache;

class AvatarCache extends BitmapCache {

	final ActiveCallsAdapter adapter;

	AvatarCache(final ActiveCallsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public synchronized void onBitmapLoaded(final String tag, final Bitmap avatar) {

		super.onBitmapLoaded(tag, avatar);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onMiss(final String uri) {

		super.onMiss(uri);
		// Passes this cache as the callback, so the loaded photo comes back through
		// onBitmapLoaded.
		adapter.contacts.loadPhotoWithCallback(uri, null, this, adapter.activity, adapter.handler);
	}
}
