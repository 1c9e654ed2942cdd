/*
 * Opens the drawer's subject dialog on click; the drawer attaches it to the subject edit view only
 * in admin mode.
 */
package com.calrevex.one.messages.widget;

import android.view.View;

class SubjectClickListener implements View.OnClickListener {
	final GroupChatDrawer drawer;

	SubjectClickListener(GroupChatDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onClick(View v) {
		drawer.showSubjectDialog();
	}
}
