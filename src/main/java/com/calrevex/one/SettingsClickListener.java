/*
 * Popup-menu listener that starts SettingsActivity from the dialer activity's context, then has
 * the activity dismiss the popup window it holds.
 */
package com.calrevex.one;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.calrevex.one.settings.SettingsActivity;

class SettingsClickListener implements View.OnClickListener {
	final DialerTabsActivity activity;
	final PopupWindow window;
	
	SettingsClickListener(
			DialerTabsActivity activity,
			PopupWindow window) {
		this.activity = activity;
		this.window = window;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(
				this.activity.activityContext,
				SettingsActivity.class);
		this.activity.startActivity(intent);
		// Dismissal follows the start call, so if startActivity throws, the popup stays open.
		this.activity.dismissPopup(window);
	}
}
