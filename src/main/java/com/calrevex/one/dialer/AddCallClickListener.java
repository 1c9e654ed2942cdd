/*
 * Opens the contacts picker in add-call mode when the add-call option is tapped. It builds a
 * ContactsActivityPopup intent with a title, filter 0 and PICK_PHONE_NUMBER_FOR_ADD, starts it for
 * a result with request code 99998, sets the grow/shrink transition and dismisses the popup. The
 * pick comes back to the activity's onActivityResult under that code.
 */
package com.calrevex.one.dialer;

import android.content.Intent;
import android.view.View;

import com.calrevex.one.R;
import com.calrevex.one.contacts.ContactPickType;
import com.calrevex.one.contacts.ContactsActivity;
import com.calrevex.one.contacts.ContactsActivityPopup;

class AddCallClickListener implements View.OnClickListener {

	final ActiveCallOptionsPopup popup;

	AddCallClickListener(final ActiveCallOptionsPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(popup.contentView.activity, ContactsActivityPopup.class).addFlags(
				Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		ContactsActivityPopup.putTitle(popup.contentView.activity.getString(R.string.menu_contacts), intent);
		ContactsActivity.setFilter(intent, 0);
		ContactsActivity.applyMode(ContactPickType.PICK_PHONE_NUMBER_FOR_ADD, intent);
		popup.contentView.activity.startActivityForResult(intent, 99998);
		// overridePendingTransition has to follow the startActivityForResult call to apply to that
		// transition.
		popup.contentView.activity.overridePendingTransition(R.anim.grow_from_bottom, R.anim.shrink_from_bottom);
		popup.dismiss();
	}
}
