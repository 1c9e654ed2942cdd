/*
 * Runnable that shows the registration_already_assigned_number string as a long toast in the owner
 * fragment's activity; Toast.makeText needs a thread with a Looper.
 */
package com.calrevex.one.registration.core;

import android.widget.Toast;

import com.calrevex.one.R;

class ToastAlreadyAssignedTask implements Runnable{
	final RegistrationEventListener owner;
	ToastAlreadyAssignedTask(RegistrationEventListener owner){
		this.owner = owner;
	}
	@Override
	public void run(){
		Toast.makeText(this.owner.fragment.activity, this.owner.fragment.getText(R.string.registration_already_assigned_number), Toast.LENGTH_LONG).show();
	}
}
