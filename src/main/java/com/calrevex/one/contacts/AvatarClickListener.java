/*
 * Click handler for a row's actions icon. It keeps the section, context, icon and the row's SipUri
 * that were captured when the row was bound. On click it asks the section to show the actions
 * popup for that SipUri, placed at that icon.
 */
package com.calrevex.one.contacts;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.voipswitch.sip.SipUri;

class AvatarClickListener implements View.OnClickListener {

	/* -- Private fields ---------------------------------------------------- */

	final ContactsSearchSection section;
	final Context context;
	final ImageView avatarView;
	final SipUri uri;

	/* -- Constructors ------------------------------------------------------ */

	AvatarClickListener(final ContactsSearchSection section, final Context context, ImageView avatarView, SipUri uri) {

		this.section = section;
		this.context = context;
		this.avatarView = avatarView;
		this.uri = uri;
	}

	@Override
	public void onClick(View v) {
		section.showActionsPopup(context, avatarView, uri);
	}
}
