/*
 * Switches SearchingDialog between its three states as messages arrive. what 0 shows the searching
 * section, 1 the found section and 2 the non-Vippie section, and each case hides the other two.
 * Each case also sets the title and status text and shows the dialog if it is hidden, so a queued
 * message can bring the dialog back. SearchingDialog.dismiss removes pending 0, 1 and 2 messages
 * for that reason.
 */
package com.calrevex.one.dialer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calrevex.one.R;
import com.voipswitch.util.Logger;

class SearchHandler extends Handler {
	final SearchingDialog dialog;

	SearchHandler(SearchingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Logger.log("BuddyDialog: handling wait for search result");

			dialog.titleView.setText(R.string.calling_searching);
			dialog.setStatusText(R.string.dialer_msg_searching_number);

			dialog.searchSection.setVisibility(View.VISIBLE);
			dialog.foundSection.setVisibility(View.GONE);
			dialog.nonVippieSection.setVisibility(View.GONE);

			if (!dialog.isShowing()) dialog.show();
			break;
		case 1:
			Logger.log("BuddyDialog: handling found Vippie");

			// The app name fills the format slot in the title string.
			dialog.titleView.setText(String.format(dialog.context.getString(R.string.calling_found_vippie), dialog.context.getString(R.string.app_name)));
			dialog.setStatusText(
					String.format(
							dialog.context.getString(R.string.dialer_msg_number_is_vippie, dialog.context.getString(R.string.app_name))));
			dialog.searchSection.setVisibility(View.GONE);
			dialog.foundSection.setVisibility(View.VISIBLE);
			dialog.nonVippieSection.setVisibility(View.GONE);

			if (!dialog.isShowing()) dialog.show();
			break;
		case 2:
			Logger.log("BuddyDialog: handling normal number");
			dialog.titleView.setText(String.format(dialog.context.getString(R.string.calling_found_nonvippie), dialog.context.getString(R.string.app_name)));
			// Status text changes only when the message carries an object; with a null obj the
			// previous status text stays.
			if (msg.obj != null) dialog.statusText.setText(msg.obj.toString());

			dialog.searchSection.setVisibility(View.GONE);
			dialog.foundSection.setVisibility(View.GONE);
			dialog.nonVippieSection.setVisibility(View.VISIBLE);

			if (!dialog.isShowing()) dialog.show();
			break;
		default:
			break;
		}
	}
}
