/*
 * Runnable that shows the registration_too_many_sms_request_from_the_same_device string as a long
 * toast and then, after the toast is queued, starts the fragment's registration retry.
 */
package com.calrevex.one.registration.core;

import android.widget.Toast;

import com.calrevex.one.R;

class ToastTooManySmsTask implements Runnable{
	final RegistrationEventListener owner;
	ToastTooManySmsTask(RegistrationEventListener owner){
		this.owner = owner;
	}
	@Override
	public void run(){
		CharSequence text = this.owner.fragment.getText(R.string.registration_too_many_sms_request_from_the_same_device);
		Toast.makeText(this.owner.fragment.activity, text, Toast.LENGTH_LONG).show();
		this.owner.fragment.startRegistrationRetry();
	}
}
