/*
 * SMS counterpart of the call-rate tap. It moves the SMS switcher to its second child and marks
 * SMS rates as requested on the shared adapter. It then requests the rate for the number with an
 * "int" prefix.
 */
package com.calrevex.one.contacts;

import android.view.View;
import android.view.View.OnClickListener;

import com.voipswitch.util.Logger;

class SmsRateClickListener implements OnClickListener {
	final ContactInfoAdapter adapter;
	final ContactInfoViewHolder holder;
	final String number;

	SmsRateClickListener(ContactInfoAdapter adapter,
			ContactInfoViewHolder holder, String number) {
		this.adapter = adapter;
		this.holder = holder;
		this.number = number;
	}

	@Override
	public void onClick(View v) {
		Logger.info("Checkrate clicked");
		holder.smsRateSwitcher.setDisplayedChild(1);
		adapter.smsRateRequested = true;

		adapter.sendCheckRateMessage("int" + number);
	}
}
