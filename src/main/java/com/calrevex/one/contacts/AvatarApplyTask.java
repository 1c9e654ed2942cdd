/*
 * Carries one bitmap to a retriever's setAvatar, so that call can be queued on a Handler and run
 * on its thread.
 */
package com.calrevex.one.contacts;

import android.graphics.Bitmap;

class AvatarApplyTask implements Runnable {
	final ContactAvatarRetriever retriever;
	final Bitmap bitmap;

	AvatarApplyTask(ContactAvatarRetriever retriever, Bitmap bitmap) {
		this.retriever = retriever;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		retriever.setAvatar(bitmap);
	}
}
