/*
 * Registration dialog styled for group chat. It defaults to cancel and join labels, group colors
 * and no icons; the factories in GroupDialogs change these after construction.
 */
package com.calrevex.one.messages.groupchat.dialog;

import android.app.Activity;

import com.calrevex.one.R;
import com.calrevex.one.ui.dialog.RegistrationDialog;

public class GroupJoinDialog extends RegistrationDialog {

	public GroupJoinDialog(Activity activity) {
		super(activity);
		setup(activity);
		// The back key does not dismiss this dialog, so one of its button actions has to.
		setCancelable(false);
	}

	private void setup(Activity context) {
		setBackText(context.getString(R.string.button_cancel));
		setGoText(context.getString(R.string.button_join));
		backButton.setBackgroundResource(R.color.row_primary_gc);
		goButton.setBackgroundResource(R.color.row_secondary_gc);
		setBackIconVisible(false);
		setGoIconVisible(false);
	}
	

}
