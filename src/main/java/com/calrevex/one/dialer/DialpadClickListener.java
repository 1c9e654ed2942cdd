/*
 * Switches the active-call screen to the dialpad when the popup's dialpad option is tapped, then
 * dismisses the popup.
 */
package com.calrevex.one.dialer;

import android.view.View;

class DialpadClickListener implements View.OnClickListener {

	final ActiveCallOptionsPopup popup;

	DialpadClickListener(final ActiveCallOptionsPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(final View v) {
		popup.contentView.switchToDialpad(true);
		popup.dismiss();
	}
}
