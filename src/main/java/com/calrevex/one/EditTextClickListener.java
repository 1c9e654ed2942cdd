/*
 * Click listener bound to one EditText and its AccountSettings item. Each click is logged, and
 * then the same field and item are handed to the activity's openMyProfile.
 */
package com.calrevex.one;

import android.view.View;
import android.widget.EditText;

import com.voipswitch.settings.AccountSettings;
import com.voipswitch.util.Logger;

class EditTextClickListener implements View.OnClickListener {
	final DialerTabsActivity activity;
	final EditText editText;
	final AccountSettings item;
	
	EditTextClickListener(
			DialerTabsActivity activity,
			EditText editText,
			AccountSettings item) {
		this.activity = activity;
		this.editText = editText;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		Logger.info(
				"DialerTabsActivity: " +
				"more edit text clicked");
		this.activity.openMyProfile(
				this.editText,
				this.item);
	}
}
