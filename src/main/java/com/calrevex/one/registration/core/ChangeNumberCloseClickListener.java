package com.calrevex.one.registration.core;

import android.view.View;

/**
 * Forwards every click to submitForm on the fragment it was built with.
 */
class ChangeNumberCloseClickListener implements View.OnClickListener {

    final ChangeNumberFragment fragment;
	
	ChangeNumberCloseClickListener(ChangeNumberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.closeFragment();
	}
}
