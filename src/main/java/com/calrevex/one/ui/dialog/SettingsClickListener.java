/*
 * On click, asks SettingsActivity to open the website, using the activity held by the
 * RegistrationHintDialog it was built for.
 */
package com.calrevex.one.ui.dialog;

import android.view.View;

import com.calrevex.one.settings.SettingsActivity;

class SettingsClickListener implements android.view.View.OnClickListener {
	final RegistrationHintDialog hintDialog;
	
	SettingsClickListener(RegistrationHintDialog hintDialog) {
		this.hintDialog = hintDialog;
	}
	
	@Override
	public void onClick(View v) {
		SettingsActivity.launchWebsite(hintDialog.activity);
	}
}
