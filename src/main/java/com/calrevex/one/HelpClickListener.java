/*
 * Popup-menu listener that starts HelpActivity from the dialer activity's context and then has the
 * activity dismiss the popup window it was built with.
 */
package com.calrevex.one;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.calrevex.one.dialer.HelpActivity;

class HelpClickListener implements View.OnClickListener {
	final DialerTabsActivity activity;
	final PopupWindow window;
	
	HelpClickListener(
			DialerTabsActivity activity,
			PopupWindow window) {
		this.activity = activity;
		this.window = window;
	}
	
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(
				this.activity.activityContext,
				HelpActivity.class);
		activity.startActivity(intent);
		// The popup is dismissed only after startActivity returns.
		this.activity.dismissPopup(
				this.window);
	}
}
