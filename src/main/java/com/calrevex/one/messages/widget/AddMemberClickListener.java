/*
 * Forwards clicks on the drawer's add-member views to the drawer listener's add-member callback,
 * if one is set.
 */
package com.calrevex.one.messages.widget;

import android.view.View;

class AddMemberClickListener implements View.OnClickListener {
	final GroupChatDrawer drawer;

	AddMemberClickListener(GroupChatDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onClick(View v) {
		if(drawer.drawerListener != null){
			drawer.drawerListener.onAddMemberClick();
		}
	}
}
