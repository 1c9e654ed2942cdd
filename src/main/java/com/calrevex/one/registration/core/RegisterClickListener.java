package com.calrevex.one.registration.core;

import android.view.View;

/**
 * Forwards every click to submitForm on the fragment it was built with.
 */
class RegisterClickListener implements View.OnClickListener {

    final ChangeNumberFragment activity;
	
	RegisterClickListener(ChangeNumberFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeFragment();
	}
}
