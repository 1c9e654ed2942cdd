/*
 * Click listener bound to one tab index: it closes the More popup if one is open, then selects
 * that tab on the activity.
 */
package com.calrevex.one;

import android.view.View;

class TabSelectClickListener implements View.OnClickListener {
	final DialerTabsActivity activity;
	final int tabIndex;
	
	TabSelectClickListener(
			DialerTabsActivity activity,
			int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}
	
	@Override
	public void onClick(View v) {
		// Both the flag and the popup reference must be set, so a flag with no popup behind it is
		// skipped.
		if (this.activity.popupShowing &&
				this.activity.moreMenuPopup != null) {
			this.activity.moreMenuPopup.dismiss();
		}
		this.activity.selectTab(
				this.tabIndex);
	}
}
