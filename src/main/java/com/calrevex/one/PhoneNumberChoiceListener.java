/*
 * Dialog click listener. It takes the URI at the clicked position in the helper's URI array and
 * passes it, with the stored context and slot, to VippieApplication.handleUri. Then it closes the
 * dialog.
 */
package com.calrevex.one;

import android.content.Context;
import android.content.DialogInterface;

import com.calrevex.one.contacts.PhoneLabelHelper;
import com.voipswitch.util.Uri;

final class PhoneNumberChoiceListener implements DialogInterface.OnClickListener {
	final PhoneLabelHelper contactInfo;
	final Context context;
	final int slot;

	PhoneNumberChoiceListener(PhoneLabelHelper contactInfo, Context context, int slot) {
		this.contactInfo = contactInfo;
		this.context = context;
		this.slot = slot;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri choice = contactInfo.getUris()[which];
		VippieApplication.handleUri(context, choice, slot);
		dialog.dismiss();
	}
}
