/*
 * Handles a tap on a row's call-rate switcher. It moves the switcher to its second child and marks
 * call rates as requested on the shared adapter. It then asks the rate service for the number with
 * an "int" prefix.
 */
package com.calrevex.one.contacts;

import android.view.View;
import android.view.View.OnClickListener;

import com.voipswitch.util.Logger;

class CallRateClickListener implements OnClickListener {
	final ContactInfoAdapter adapter;
	final ContactInfoViewHolder holder;
	final String number;

	CallRateClickListener(ContactInfoAdapter adapter,
			ContactInfoViewHolder holder, String number) {
		this.adapter = adapter;
		this.holder = holder;
		this.number = number;
	}

	@Override
	public void onClick(View v) {
		Logger.info("Checkrate clicked");
		holder.callRateSwitcher.setDisplayedChild(1);
		adapter.callRateRequested = true;

		adapter.sendCheckRateMessage("int" + number);
	}
}
