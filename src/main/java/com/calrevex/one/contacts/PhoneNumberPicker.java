/*
 * Lets an input panel fill its recipient field by picking a phone number. onPick opens the
 * contacts screen in number-pick mode for a result, and onContactPicked copies the user part of
 * the returned "uri" extra into the field.
 */
package com.calrevex.one.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.voipswitch.util.Logger;
import com.voipswitch.util.Uri;

public class PhoneNumberPicker extends ContactInputPanel {

	public PhoneNumberPicker(Activity context) {
		super(context);
	}

	@Override
	protected void onPick(Bundle state) {
		Intent intent = new Intent(activity,
				ContactsActivity.class);
		ContactsActivity.applyMode(ContactPickType.PICK_PHONE_NUMBER, intent);
		// A zero limit means no type filter is sent.
		if(limit != 0) {
			intent.putExtra("contact_number_types_filter", limit);	
		}
		activity.startActivityForResult(intent, 10001);
		
	}

	@Override
	protected void onContactPicked(Intent intent) {
		Uri uri = (Uri) intent.getParcelableExtra("uri");
    	if(uri != null) {
    		recipientField.setText(uri.getUser());
    	} else {
    		Logger.warning("No uri in activity result!");
    	}

	}

}
