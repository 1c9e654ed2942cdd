/*
 * Asks the active-call screen to switch cameras when the popup's option is tapped, then dismisses
 * the popup.
 */
package com.calrevex.one.dialer;

import android.view.View;

class SwitchCameraClickListener implements View.OnClickListener {

	final ActiveCallOptionsPopup popup;

	SwitchCameraClickListener(final ActiveCallOptionsPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(final View v) {

		popup.contentView.switchCamera();
		popup.dismiss();
	}
}
