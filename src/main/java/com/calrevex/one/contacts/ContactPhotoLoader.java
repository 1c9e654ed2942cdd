/*
 * Queues avatar loading tasks, one per contact id, on a handler backed by its own looper. A newer
 * request for the same id cancels the pending one, and shutdown quits the looper so that further
 * requests throw.
 */
package com.calrevex.one.contacts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.calrevex.one.R;
import com.calrevex.one.util.LooperProvider;

import java.util.HashMap;

public class ContactPhotoLoader {

	/**
	 * Latest task for each contact id, kept so that a superseded request can be cancelled.
	 */
	private final HashMap requests = new HashMap();

	private Handler handler = new Handler(new LooperProvider().getLooper());

	public synchronized void loadPhotoIntoView(String id, StringMatcher key,
			ImageView view, Activity callback, Handler callbackHandler) {
		if (handler == null) {
			throw new IllegalStateException("Already destroyed");
		}

		ContactAvatarRetriever task = (ContactAvatarRetriever) requests.get(id);
		// Only the newest request for an id stays in the map; the earlier task is told to cancel
		// before it is replaced.
		if (task != null) {
			task.cancel();
		}

		task = new ImageViewAvatarRetriever(this, id, key, callback,
				callbackHandler, view);
		requests.put(id, task);
		handler.post(task);
	}

	public synchronized void loadPhotoWithCallback(String id,
			StringMatcher key, BitmapCallback bitmapCallback,
			Activity callback, Handler callbackHandler) {
		if (handler == null) {
			throw new IllegalStateException("Already destroyed");
		}

		ContactAvatarRetriever task = (ContactAvatarRetriever) requests.get(id);
		if (task != null) {
			task.cancel();
		}

		task = new AvatarTask(this, id, key, callback, callbackHandler,
				bitmapCallback);

		requests.put(id, task);
		handler.post(task);
	}

	/**
	 * Quitting the looper ends its message loop without running queued tasks; nulling the handler
	 * makes later load calls throw.
	 */
	public synchronized void shutdown() {
		if (handler != null) {
			handler.getLooper().quit();
			handler = null;
		}
	}

	protected void setPhoto(ImageView view, Bitmap photo) {
		view.setImageBitmap(photo);
		view
				.setBackgroundDrawable(view.getResources().getDrawable(
						R.color.transparent));
	}
}
