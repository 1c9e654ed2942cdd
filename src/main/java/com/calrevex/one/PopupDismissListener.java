/*
 * Restores dialer state when the More popup closes. The tab strips are rebuilt, the profile
 * listener is removed from the SIP message store, the popup references and the showing flag are
 * cleared, and the current tab is refreshed.
 */
package com.calrevex.one;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final DialerTabsActivity activity;
	
	PopupDismissListener(DialerTabsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		activity.setupTabStrips();
		VippieApplication.getSipManager().getMessageStore().removeListener(
				activity.profileListener);
		activity.moreMenuPopup = null;
		activity.avatarStatusIcon = null;
		// Resetting the flag means the next More click opens the menu instead of trying to dismiss
		// it.
		activity.popupShowing = false;
		activity.refreshCurrentTab();
	}
}
