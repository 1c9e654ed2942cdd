/*
 * Popup-menu listener that opens MainVoicemailActivity with an int extra named "type" set to 0,
 * then has the activity dismiss the popup window it holds.
 */
package com.calrevex.one;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.calrevex.one.features.voicemail.MainVoicemailActivity;

class VoicemailClickListener implements View.OnClickListener {
	final DialerTabsActivity activity;
	final PopupWindow window;
	
	VoicemailClickListener(
			DialerTabsActivity activity,
			PopupWindow window) {
		this.activity = activity;
		this.window = window;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(
				this.activity.activityContext,
				MainVoicemailActivity.class);
		// The value is stored as an int extra, so the receiving screen must read it with
		// getIntExtra.
		intent.putExtra("type",
				0);
		this.activity.startActivity(intent);
		this.activity.dismissPopup(
				this.window);
	}
}
