/*
 * Registration dialog action that only dismisses the dialog and ignores any params; the
 * start-group dialog uses it as its go action.
 */
package com.calrevex.one.messages.groupchat.dialog;

import com.calrevex.one.ui.dialog.RegistrationAction;
import com.calrevex.one.ui.dialog.RegistrationDialog;

final class DialogDismissAction implements RegistrationAction {
	
	@Override
	public void perform(RegistrationDialog dialog, Object... params) {
		dialog.dismiss();
	}
}
