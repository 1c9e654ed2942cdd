/*
 * On click, copies the entered status into the target field, has the editor save it, and closes
 * the editor's dialog if it is still showing on a live activity.
 */
package com.calrevex.one.ui;

import android.view.View;
import android.widget.EditText;

class SaveStatusClickListener implements View.OnClickListener {

	final StatusEditor editor;

	final EditText sourceField;

	final EditText targetField;

	SaveStatusClickListener(StatusEditor editor, EditText source, EditText target) {
		this.editor = editor;
		sourceField = source;
		targetField = target;
	}

	@Override
	public void onClick(View v) {
		String status = sourceField.getText().toString();
		targetField.setText(status);
		editor.saveStatus(status);
		if (editor.isDialogShowing()) {
			editor.statusDialog.dismiss();
		}
	}
}
