/*
 * Keeps no state besides the fragment, so one instance can serve several views; every click goes
 * straight to closeFragment.
 */
package com.calrevex.one.registration.core;

import android.view.View;

/**
 * Closes the fragment it was built with on every click.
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
