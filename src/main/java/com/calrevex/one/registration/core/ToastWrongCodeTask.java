/*
 * Runnable that shows the registration_wrong_authorisation_code string as a long toast in the
 * owner fragment's activity; Toast.makeText needs a thread with a Looper.
 */
package com.calrevex.one.registration.core;

import android.widget.Toast;

import com.calrevex.one.R;

class ToastWrongCodeTask implements Runnable{
	final RegistrationEventListener owner;
	ToastWrongCodeTask(RegistrationEventListener owner){
		this.owner = owner;
	}
	@Override
	public void run(){
		Toast.makeText(this.owner.fragment.activity, this.owner.fragment.getText(R.string.registration_wrong_authorisation_code), Toast.LENGTH_LONG).show();
	}
}
