/*
 * Handles the subject dialog's OK: with a drawer listener set, it shows the entered subject and
 * reports it; the dialog is dismissed either way.
 */
package com.calrevex.one.messages.widget;

import android.view.View;

class SubjectDialogClickListener implements View.OnClickListener {
	final GroupChatDrawer drawer;

	SubjectDialogClickListener(GroupChatDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onClick(View v) {
		String subject = drawer.subjectDialog.getSubject();
		if(drawer.drawerListener != null){
			drawer.setSubject(subject);
			drawer.drawerListener.onSubjectChanged(subject);
		}
		drawer.subjectDialog.dismiss();
	}
}
