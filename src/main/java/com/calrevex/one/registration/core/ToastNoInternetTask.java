/*
 * Runnable that shows the registration_problem_with_internet_connection string as a long toast in
 * the owner fragment's activity; Toast.makeText needs a thread with a Looper.
 */
package com.calrevex.one.registration.core;

import android.widget.Toast;

import com.calrevex.one.R;

class ToastNoInternetTask implements Runnable{
	final RegistrationEventListener owner;
	ToastNoInternetTask(RegistrationEventListener owner){
		this.owner = owner;
	}
	@Override
	public void run(){
		Toast.makeText(owner.fragment.activity, owner.fragment.getText(R.string.registration_problem_with_internet_connection), Toast.LENGTH_LONG).show();
	}
}
