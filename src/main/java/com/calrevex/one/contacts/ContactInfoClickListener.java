/*
 * Sends any click on its view to the contact info activity's back handling.
 */
package com.calrevex.one.contacts;

import android.view.View;

class ContactInfoClickListener implements View.OnClickListener {
	final ContactInfoActivity activity;

	ContactInfoClickListener(ContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handleBack();
	}
}
