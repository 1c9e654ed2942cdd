/*
 * Extends the bitmap cache so each cache miss asks the adapter's photo loader for the picture.
 * Each loaded bitmap is handed to the parent class and then triggers a full list refresh, so every
 * row binds again.
 */
package com.calrevex.one.dialer;

import android.graphics.Bitmap;

import com.calrevex.one.contacts.BitmapCache;

class AvatarLoader extends BitmapCache {
	final CallsListAdapter adapter;

	AvatarLoader(CallsListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public synchronized void onBitmapLoaded(String uri, Bitmap bitmap) {
		super.onBitmapLoaded(uri, bitmap);
		this.adapter.notifyDataSetChanged();
	}

	@Override
	protected void onMiss(String uri) {
		super.onMiss(uri);
		adapter.imageLoader.loadPhotoWithCallback(uri, null, this, adapter.activity, adapter.handler);
	}
}
