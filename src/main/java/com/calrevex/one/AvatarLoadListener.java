/*
 * Passes avatar notifications to the UI: a change posts an AvatarUpdateRunnable to the activity's
 * handler, while the download and failure callbacks do nothing.
 */
package com.calrevex.one;

import android.view.View;

import com.calrevex.one.features.avatar.AvatarListener;

class AvatarLoadListener implements AvatarListener {
	final DialerTabsActivity activity;
	final View view;
	
	AvatarLoadListener(DialerTabsActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
		
	@Override
	public void onAvatarChanged() {
		// Posting instead of updating directly makes the image work run on the handler's looper
		// thread.
		activity.handler.post(new AvatarUpdateRunnable(this));
	}
	
	@Override
	public void onAvatarDownloaded(String url) {}

	@Override
	public void onAvatarFailed(String href) {}
}
