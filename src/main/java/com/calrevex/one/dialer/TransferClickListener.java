/*
 * Starts a transfer from the options popup. It stores the screen's current call in the static
 * BaseCallingActivity.pendingTransferCall, opens the contacts picker in transfer mode for a result
 * with request code 99999, and dismisses the popup.
 */
package com.calrevex.one.dialer;

import android.content.Intent;
import android.view.View;

import com.calrevex.one.R;
import com.calrevex.one.contacts.ContactPickType;
import com.calrevex.one.contacts.ContactsActivity;
import com.calrevex.one.contacts.ContactsActivityPopup;

class TransferClickListener implements View.OnClickListener {

	final ActiveCallOptionsPopup popup;

	TransferClickListener(final ActiveCallOptionsPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(final View v) {
		// Stored before the picker launches so the call is available when the result returns; the
		// field is static, so it is shared by every instance.
		BaseCallingActivity.pendingTransferCall = popup.contentView.currentCall;
		final Intent intent = new Intent(popup.contentView.activity, ContactsActivityPopup.class).addFlags(
				Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		ContactsActivityPopup.putTitle(popup.contentView.activity.getString(R.string.menu_contacts), intent);
		ContactsActivity.setFilter(intent, 0);
		ContactsActivity.applyMode(ContactPickType.PICK_PHONE_NUMBER_FOR_TRANSFER, intent);
		// Also puts the request code in the intent as the "request_code" extra, so the picker can
		// read it.
		intent.putExtra("request_code", 99999);
		popup.contentView.activity.startActivityForResult(intent, 99999);
		popup.contentView.activity.overridePendingTransition(R.anim.grow_from_bottom, R.anim.shrink_from_bottom);
		popup.dismiss();
	}
}
