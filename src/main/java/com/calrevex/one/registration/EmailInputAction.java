/*
 * Wraps a RegistrationAction for the e-mail dialog. On Go it reads the input field and calls the
 * wrapped action with the same dialog and the trimmed text as its only argument, dropping any
 * arguments it received.
 */
package com.calrevex.one.registration;

import android.widget.EditText;

import com.calrevex.one.ui.dialog.RegistrationAction;
import com.calrevex.one.ui.dialog.RegistrationDialog;

/**
 * Go of the e-mail dialog: passes the typed address on to the real action.
 */
class EmailInputAction implements RegistrationAction {
	final EditText input;
	final RegistrationAction action;

	EmailInputAction(EditText input, RegistrationAction action) {
		this.input = input;
		this.action = action;
	}

	@Override
	public void perform(RegistrationDialog dialog, Object... args) {
		action.perform(dialog, input.getText().toString().trim());
	}
}
