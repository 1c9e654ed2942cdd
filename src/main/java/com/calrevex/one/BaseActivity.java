/*
 * Base for the app's activities. Each window pans for the soft keyboard, starts with the keyboard
 * hidden and uses 32-bit RGBA pixels. An ActivityBackHandler is attached in onCreate and detached
 * in onDestroy. The activity reports itself to VippieApplication as foreground on resume and as
 * background on pause. When the activity is really finishing, onPause notifies the
 * CallbackDispatcher's listeners.
 */
package com.calrevex.one;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.calrevex.one.ui.UiEvent;
import com.voipswitch.util.Logger;

public class BaseActivity extends Activity implements UiEvent {
	private final FinishRequestReceiver backHandler;
	private CallbackDispatcher cleaner;
	
	private static PendingCallback sharedResource;

	public BaseActivity() {
		backHandler = new ActivityBackHandler(this);
		cleaner = new CallbackDispatcher();
	}

	/**
	 * ActivityBackHandler.shouldRegister returns this value; the default true can be overridden by
	 * each activity.
	 */
	protected boolean handleBack(FinishRequestReceiver handler) {
		return true;
	}

	/**
	 * Runs the static pending callback when one is set; onCreate calls this for every new
	 * activity.
	 */
	public static void releaseSharedResources() {
		PendingCallback resource = sharedResource;
		if (resource != null) {
			resource.execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().setFormat(PixelFormat.RGBA_8888);		
		releaseSharedResources();
		backHandler.attach(this);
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
		// Undoes the attach from onCreate before the framework tears the activity down.
		backHandler.detach();
		super.onDestroy();
	}

	public Context getContext() {
		return this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells a real finish apart from a pause for another screen, so listeners are
		// not notified on ordinary pauses.
		if (isFinishing()) {
			cleaner.notifyListeners(this);
		}
		VippieApplication.setForeground(false);
	}

	@Override
	protected void onResume() {
		VippieApplication.setForeground(true);
		super.onResume();
	}

	public void hideKeyboard() {
		hideKeyboard(this);
	}

	public static void hideKeyboard(Activity activity) {
		try {
			InputMethodManager manager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when no view has focus; the resulting exception is
			// caught below and logged, and the keyboard stays as it is.
			if (manager != null) {
				manager.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(), 0);
			}
		} catch (Exception e) {
			Logger.warn("Problem hiding keyboard, will not hide", e);
		}
	}
}
