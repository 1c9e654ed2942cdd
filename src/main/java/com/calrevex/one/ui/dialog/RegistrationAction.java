/*
 * Callback that the back and go click listeners call with the dialog and no extra arguments.
 */
package com.calrevex.one.ui.dialog;

public interface RegistrationAction {
	void perform(RegistrationDialog dialog,Object...args);
}
