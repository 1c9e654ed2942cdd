/*
 * Click handler for a contact row's actions frame that forwards each click to the actions icon
 * with performClick, so the icon's own listener, which opens the actions popup, handles clicks on
 * either view.
 */
package com.calrevex.one.contacts;

import android.view.View;
import android.widget.ImageView;

class ActionsClickListener implements View.OnClickListener {

	/* -- Private fields ---------------------------------------------------- */

	final ContactsSearchSection section;
	final ImageView avatarView;
	
	/* -- Constructors ------------------------------------------------------ */

	ActionsClickListener(final ContactsSearchSection section, final ImageView avatarView) {
		this.section = section;
		this.avatarView = avatarView;
	}

	@Override
	public void onClick(View v) {
		avatarView.performClick();
	}
}
