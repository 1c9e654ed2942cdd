/*
 * List screen base that runs any static pending callback and attaches a FinishRequestReceiver on
 * creation, detaching it on destroy. It also reports foreground state to the application class on
 * resume and pause. Subclasses get hideKeyboard to close the on-screen keyboard, and asContext to
 * pass themselves on as a Context.
 */
package com.calrevex.one;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.calrevex.one.ui.UiEvent;
import com.voipswitch.util.Logger;

public class HideKeyboardListActivity extends ListActivity implements UiEvent {

	public static void runPendingCallback() {
		if (pendingCallback != null) {
			pendingCallback.execute();
		}
	}
	/**
	 * Static, so every instance shares one callback; runPendingCallback does nothing while it is
	 * null.
	 */
	private static PendingCallback pendingCallback;
	private final FinishRequestReceiver lifecycleManager = new FinishRequestReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// lets see if we have pending callback to execute
		runPendingCallback();
		lifecycleManager.attach(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Foreground is set after the superclass resume and cleared before the superclass pause,
		// the reverse of the tab base's order.
		VippieApplication.setForeground(true);
	}

	@Override
	protected void onPause() {
		VippieApplication.setForeground(false);
		super.onPause();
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

	/**
	 * Hide onScreen keyboard
	 */

	public void hideKeyboard() {
		// trying to get InputMethodManager, could be null
		try {
			InputMethodManager inManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			// Flags of 0 request a plain hide for the window of the view that has focus.
			if (inManager != null) {
				// only hiding if was able to obtain
				inManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		} catch (Exception e) {
			// Also catches the case where getCurrentFocus returns null because no view has focus;
			// the call on it throws, and the keyboard is left as it is.
			Logger.warn("Problem hiding keyboard, will not hide", e);
		}
	}

	public Context asContext() {
		return this;
	}
}
