/*
 * Receives the broadcast carrying an activation code and, when the code is neither null nor empty,
 * puts it into the fragment's code input, cancels the countdown and shows a short toast.
 */
package com.calrevex.one.registration.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calrevex.one.R;
import com.calrevex.one.activation.SmsActivationReceiver;

class ActivationSmsReceiver extends BroadcastReceiver {
	
	final NumberInputFragment fragment;
	
	ActivationSmsReceiver(NumberInputFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String code = intent.getStringExtra(SmsActivationReceiver.EXTRA_CODE);
		
		if(code != null && !"".equals(code)){
			fragment.verificationCodeInput.setText(code);
			fragment.cancelCountdown();
			Toast.makeText(fragment.activity, fragment.getResources().getText(R.string.account_activation_sms_received), Toast.LENGTH_SHORT).show();
		}		
	}
}
