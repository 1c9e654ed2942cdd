/*
 * Routes a click on the drawer's action button to delete-group for an admin, otherwise to
 * leave-group, and does nothing without a drawer listener.
 */
package com.calrevex.one.messages.widget;

import android.view.View;

class ActionButtonClickListener implements View.OnClickListener {
	final GroupChatDrawer drawer;

	ActionButtonClickListener(GroupChatDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onClick(View v) {
		if (drawer.drawerListener != null) {
			if (drawer.isAdmin()) {
				drawer.drawerListener.onDeleteGroup();
			} else {
				drawer.drawerListener.onLeaveGroup();
			}
		}
	}
}
