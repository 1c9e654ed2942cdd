/*
 * Runnable that shows a long toast in the owner fragment's activity, using literal English text
 * rather than a string resource.
 */
package com.calrevex.one.registration.core;

import android.widget.Toast;

class ToastBadlyDeactivatedTask implements Runnable{
	final RegistrationEventListener owner;
	ToastBadlyDeactivatedTask(RegistrationEventListener owner){
		this.owner = owner;
	}
	@Override
	public void run(){
		Toast.makeText(this.owner.fragment.activity, "Badly deactivated account error", Toast.LENGTH_LONG).show();
	}
}
