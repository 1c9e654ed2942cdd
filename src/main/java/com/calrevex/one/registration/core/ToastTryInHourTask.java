/*
 * Runnable that passes the registration_try_in_hour resource id straight to Toast.makeText,
 * showing it as a long toast in the owner fragment's activity.
 */
package com.calrevex.one.registration.core;

import android.widget.Toast;

import com.calrevex.one.R;

class ToastTryInHourTask implements Runnable{
	final RegistrationEventListener owner;
	ToastTryInHourTask(RegistrationEventListener owner){
		this.owner = owner;
	}
	@Override
	public void run(){
		Toast.makeText(this.owner.fragment.activity, R.string.registration_try_in_hour, Toast.LENGTH_LONG).show();
	}
}
