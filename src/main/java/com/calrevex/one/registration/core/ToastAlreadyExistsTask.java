/*
 * Runnable that shows the registration_already_exist_number string as a long toast in the owner
 * fragment's activity; Toast.makeText needs a thread with a Looper.
 */
package com.calrevex.one.registration.core;

import android.widget.Toast;

import com.calrevex.one.R;

class ToastAlreadyExistsTask implements Runnable{
	final RegistrationEventListener owner;
	ToastAlreadyExistsTask(RegistrationEventListener owner){
		this.owner = owner;
	}
	@Override
	public void run(){
		Toast.makeText(this.owner.fragment.activity, this.owner.fragment.getText(R.string.registration_already_exist_number), Toast.LENGTH_LONG).show();
	}
}
