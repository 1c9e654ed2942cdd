/*
 * Fragment activity base that sets up the window, runs any static pending callback and attaches a
 * FinishRequestReceiver on creation. Each resume marks the app as foreground and sends a Google
 * Analytics screen view named after the concrete subclass. Each pause clears foreground, and a
 * pause that comes from finishing also notifies the dispatcher's listeners.
 */
package com.calrevex.one;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.calrevex.one.ui.UiEvent;

public class TrackedFragmentActivity extends FragmentActivity implements UiEvent {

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
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// lets see if we have pending callback to execute
		runPendingCallback();

		lifecycleManager.attach(this);
	}


	@Override
	protected void onResume() {
		VippieApplication.setForeground(true);
		super.onResume();
		// Tracking in onResume records a view on every return to the screen, not only the first
		// time.
		trackScreenView();
	}

	public void trackScreenView() {
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		// "&cd" is the tracker's screen-name field; a subclass com.calrevex.one.Foo is reported as
		// exactly that full name.
		easyTracker.set("&cd", this.getClass().getName());
		// The app-view hit is built after the screen name is set, so it carries that name.
		easyTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	protected void onDestroy() {
		lifecycleManager.detach();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a pause that ends the activity notifies listeners.
		if (this.isFinishing()) {
			callbackDispatcher.notifyListeners(this);
		}
		
		VippieApplication.setForeground(false);
	}

}
