/*
 * Base preference screen that runs any static pending callback and attaches a
 * FinishRequestReceiver on creation, then detaches it on destroy. When a pause comes from
 * finishing, it hands itself as the UiEvent source to the dispatcher's listeners.
 */
package com.calrevex.one;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.calrevex.one.ui.UiEvent;

public class BasePreferenceActivity extends PreferenceActivity implements UiEvent {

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
	private CallbackDispatcher callbackDispatcher = new CallbackDispatcher();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// lets see if we have pending callback to execute
		runPendingCallback();
		// Attached in onCreate and detached in onDestroy, so the receiver lives exactly as long as
		// the activity.
		lifecycleManager.attach(this);
	}


	@Override
	protected void onDestroy() {
		lifecycleManager.detach();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a pause that ends the activity notifies listeners; a pause caused by another screen
		// does not.
		if (this.isFinishing()) {
			callbackDispatcher.notifyListeners(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public Context asContext() {
		return this;
	}
}
