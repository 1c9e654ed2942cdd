package com.calrevex.one;

import android.app.Activity;
import android.content.IntentFilter;

import com.voipswitch.util.Logger;

/**
 * Handles finish requests for the specified activity.
 */
public class FinishRequestReceiver {

	/**
	 * Provides capability to finish the owner.
	 */
	Activity activity;
	
	private final FinishActivityReceiver receiver = new FinishActivityReceiver(this);

	/**
	 * Must precede detach. shouldRegister is asked on both calls, so it must give the same answer
	 * each time or unregistering will fail.
	 */
	public void attach(final Activity activity) {
		this.activity = activity;
		if (shouldRegister()) {
			registerFinishReceiver();
		}
	}

	public void detach() {
		if (shouldRegister()) {
			unregisterFinishReceiver();
		}
	}

	/**
	 * Registers a finish request receiver for the specified owner.
	 */
	private void registerFinishReceiver() {
		try {
			IntentFilter intentFilter = new IntentFilter("com.calrevex.one.FINISH");	
			activity.registerReceiver(receiver, intentFilter);
		} catch (Exception e) {
			Logger.error("Error registering finish request receiver");
		}
	}

	/**
	 * Unregisters previously registered finish request receiver 
	 */
	private void unregisterFinishReceiver() {
		try {
			activity.unregisterReceiver(receiver);
		} catch (Exception e) {
			Logger.error("Error unregistering finish request receiver");
		}
	}

	/**
	 * @return true if registration is allowed. Default implementation returns true.
	 */
	protected boolean shouldRegister() {
		return true;
	}
	
}
