/*
 * Forwards any click to onHide on the dialpad's listener, and does nothing when no listener is
 * set.
 */
package com.calrevex.one.dialer.widget;

import android.view.View;

class DialpadClickListener implements View.OnClickListener {
	final Dialpad dialpad;
	
	DialpadClickListener(Dialpad dialpad) {
		this.dialpad = dialpad;
	}
	@Override
	public void onClick(View v) {
		if (dialpad.listener != null) {
			dialpad.listener.onHide();
		}
	}
}
