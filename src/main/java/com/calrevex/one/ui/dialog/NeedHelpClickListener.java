/*
 * On click, asks BaseRegistrationFragment to send a support email, using the activity held by the
 * RegistrationHintDialog it was built for.
 */
package com.calrevex.one.ui.dialog;

import android.view.View;

import com.calrevex.one.registration.BaseRegistrationFragment;

class NeedHelpClickListener implements android.view.View.OnClickListener {
	final RegistrationHintDialog hintDialog;
	
	NeedHelpClickListener(RegistrationHintDialog hintDialog) {
		this.hintDialog = hintDialog;
	}
	
	@Override
	public void onClick(View v) {
		BaseRegistrationFragment.sendSupportEmail(hintDialog.activity);
	}
}
