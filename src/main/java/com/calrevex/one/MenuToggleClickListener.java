/*
 * Toggles the More menu. When no popup is showing, it marks the More tab icon, highlights tab 4
 * and shows the menu anchored on the view that call returns. Otherwise it dismisses the open
 * popup.
 */
package com.calrevex.one;

import android.view.View;

class MenuToggleClickListener implements View.OnClickListener {
	final DialerTabsActivity activity;
	
	MenuToggleClickListener(
			DialerTabsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (!this.activity.popupShowing) {
		       this.activity.setMoreTabIcon(true);
                      View anchor = this.activity.highlightTab(
				4);
		       this.activity.showMoreMenu(
				this.activity.activityContext,
                                           anchor);
		} else {
			// The showing flag and the popup reference are separate fields, so the reference is
			// null-checked before it is dismissed.
			if (this.activity.moreMenuPopup != null) {
				this.activity
					.moreMenuPopup
					.dismiss();
			}
		}
	}
}
