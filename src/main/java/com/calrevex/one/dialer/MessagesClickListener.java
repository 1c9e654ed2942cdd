/*
 * Opens the messaging screen for the active call's remote party. The intent is built from the
 * activity and getActiveCall().getRemoteUri(), so an active call has to exist when this is tapped.
 */
package com.calrevex.one.dialer;

import android.content.Intent;
import android.view.View;

import com.calrevex.one.messages.MessagesActivityCalling;

class MessagesClickListener implements View.OnClickListener {

	final ContentViewActiveCall contentView;

	MessagesClickListener(final ContentViewActiveCall contentView) {
		this.contentView = contentView;
	}

	@Override
	public void onClick(final View v) {

		final Intent intent = MessagesActivityCalling.createCallingIntent(contentView.activity,
				contentView.getActiveCall().getRemoteUri());
		contentView.activity.startActivity(intent);
	}
}
