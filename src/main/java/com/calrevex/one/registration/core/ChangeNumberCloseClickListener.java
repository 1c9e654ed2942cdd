package com.calrevex.one.registration.core;

import android.view.View;

/**
 * Forwards every click to submitForm on the fragment it was built with.
 */
class ChangeNumberCloseClickListener implements View.OnClickListener {

    final ChangeNumberFragment activity;
	
	ChangeNumberCloseClickListener(ChangeNumberFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeFragment();
	}
}
