/*
 * Forwards a click on the dialog's go button to its RegistrationAction, passing the owning dialog,
 * but only when the dialog's ClickThrottle grants the go button's id.
 */
package com.calrevex.one.ui.dialog;

import android.view.View;

class GoClickListener implements android.view.View.OnClickListener {
	final RegistrationDialog dialog;
	final RegistrationAction listener;
	
	GoClickListener(RegistrationDialog dialog,RegistrationAction listener) {
		this.dialog = dialog;
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		//interruption throttling
		if(dialog.clickThrottle.tryAcquire(dialog.goButton)) {
			listener.perform(dialog.self);
		}		
	}
}
