/*
 * Click listener for attachment options that are not allowed. It shows a short toast with the
 * message_att_not_allowed text, using the activity's context.
 */
package com.calrevex.one.messages;

import android.view.View;
import android.widget.Toast;

import com.calrevex.one.R;

class NotAllowedClickListener implements View.OnClickListener {

	final BaseMessageActivity activity;

	NotAllowedClickListener(BaseMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {			
		Toast.makeText(activity.context, R.string.message_att_not_allowed,
				Toast.LENGTH_SHORT).show();	
	}
}
