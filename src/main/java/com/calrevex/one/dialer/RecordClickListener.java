/*
 * Shows a fixed long toast when the record option is tapped and dismisses the popup.
 */
package com.calrevex.one.dialer;

import android.view.View;
import android.widget.Toast;

class RecordClickListener implements View.OnClickListener {

	final ActiveCallOptionsPopup popup;

	RecordClickListener(final ActiveCallOptionsPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(final View v) {
		Toast.makeText(popup.contentView.activity, "Not yet implemented", Toast.LENGTH_LONG).show();
		popup.dismiss();
	}
}
