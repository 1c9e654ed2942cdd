/*
 * Supplies a voicemail callback tied to a contact info activity; selecting a number triggers no
 * action here.
 */
package com.calrevex.one.contacts;

import com.calrevex.one.features.voicemail.VoicemailCallback;

class ContactInfoVoicemailListener implements VoicemailCallback {
	final ContactInfoActivity activity;

	ContactInfoVoicemailListener(ContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNumberSelected(String num)
	{
	}
}
