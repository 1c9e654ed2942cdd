/*
 * Base tab host that sets up the window, runs any static pending callback and attaches a
 * FinishRequestReceiver on creation. It reports foreground state to the application class on
 * resume and pause. Dispatcher listeners hear only about pauses that come from finishing.
 */
package com.calrevex.one;

import android.app.TabActivity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;

import com.calrevex.one.ui.UiEvent;

public class BaseTabActivity extends TabActivity implements UiEvent {

	public static void runPendingCallback() {
		if (pendingCallback != null) {
			pendingCallback.execute();
		}
	}
	private static PendingCallback pendingCallback;
	private final FinishRequestReceiver lifecycleManager = new FinishRequestReceiver();

	private CallbackDispatcher callbackDispatcher = new CallbackDispatcher();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Pans the window instead of resizing it when the keyboard opens, and keeps the keyboard
		// hidden when the window first shows.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Requests a 32-bit RGBA surface for the window.
		getWindow().setFormat(PixelFormat.RGBA_8888);

		// lets see if we have pending callback to execute
		runPendingCallback();
		lifecycleManager.attach(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		lifecycleManager.detach();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a finishing pause notifies listeners, with this activity as the event source.
		if (this.isFinishing()) {
			callbackDispatcher.notifyListeners(this);
		}
		// Foreground is cleared on every pause, whether or not the activity is finishing.
		VippieApplication.setForeground(false);

	}
	
	@Override
	protected void onResume() {
		// Foreground is set again before the superclass resume runs.
		VippieApplication.setForeground(true);
		super.onResume();
	}

}
