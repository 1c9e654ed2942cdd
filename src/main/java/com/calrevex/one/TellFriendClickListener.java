/*
 * Popup-menu listener that starts TellFriendActivity from the dialer activity's context, then has
 * the activity dismiss the popup window it holds.
 */
package com.calrevex.one;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.calrevex.one.features.tellfriend.TellFriendActivity;

class TellFriendClickListener implements View.OnClickListener {
	final DialerTabsActivity activity;
	final PopupWindow window;
	
	TellFriendClickListener(
			DialerTabsActivity activity,
			PopupWindow window) {
		this.activity = activity;
		this.window = window;
	}
	
	@Override
	public void onClick(View arg0) {
		Intent intent =
				new Intent(activity.activityContext,
				TellFriendActivity.class);
		this.activity.startActivity(intent);
		// Dismissal follows the start call, so if startActivity throws, the popup stays open.
		this.activity.dismissPopup(
				this.window);
	}
}
