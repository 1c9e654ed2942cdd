/*
 * Popup-menu listener that starts MyProfileActivity from the dialer activity's context, then has
 * the activity dismiss the popup window passed in at construction.
 */
package com.calrevex.one;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.calrevex.one.features.profile.MyProfileActivity;

class ProfileClickListener implements View.OnClickListener {
	final DialerTabsActivity activity;
	final PopupWindow window;
	
	ProfileClickListener(
			DialerTabsActivity activity,
			PopupWindow window) {
		this.activity = activity;
		this.window = window;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(
				this.activity.activityContext,
				MyProfileActivity.class);
		activity.startActivity(intent);
		// Dismissal follows the start call, so if startActivity throws, the popup stays open.
		this.activity.dismissPopup(
				this.window);
	}
}
