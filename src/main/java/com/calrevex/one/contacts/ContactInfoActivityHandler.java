/*
 * Handler bound to the looper of the thread that creates it, which turns messages into view
 * updates by reading the activity's fields directly. Other threads update the screen by sending it
 * codes 6, 7 or 4.
 */
package com.calrevex.one.contacts;

import android.os.Handler;
import android.os.Message;

/**
 * Dispatches on msg.what, and unlisted codes are ignored.
 */
class ContactInfoActivityHandler extends Handler {
	final ContactInfoActivity activity;

	ContactInfoActivityHandler(ContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 6:
				activity.refreshPresence();
				break;
			case 7:
				activity.numbersAdapter.notifyDataSetChanged();
				break;
			case 4:
				// arg1 carries a drawable resource id for the status icon.
				int presenceId = msg.arg1;
				activity.avatarStatusIcon.setImageResource(presenceId);
				break;
		}
	}
}
