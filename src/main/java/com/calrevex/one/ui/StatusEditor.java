/*
 * Shows a dialog for editing the profile status and saves the result. showStatusDialog fills the
 * entry field from the given label and wires the save button, which writes the text back to the
 * label and calls saveStatus. saveStatus stores the text through MyProfileActivity and updates the
 * settings only when it changed.
 */
package com.calrevex.one.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.calrevex.one.R;
import com.calrevex.one.features.profile.MyProfileActivity;
import com.voipswitch.settings.AccountSettings;

public class StatusEditor {

	private AccountSettings profile;
	
	/**
	 * Replaced on every showStatusDialog call; the save listener reads it to close the dialog.
	 */
	StatusDialog statusDialog;
	
	private Activity activity;
	
	public StatusEditor(Activity activity, AccountSettings profile) {
		this.activity = activity;
		this.profile = profile;
	}
	
	public void showStatusDialog(final EditText statusLabel) {
		statusDialog = new StatusDialog(activity);
		statusDialog.setStatusText(activity.getString(R.string.dialog_set_status_title));
		View layout = statusDialog.inflateLayout(R.layout.set_status_dialog);
		EditText statusField = (EditText) layout.findViewById(R.id.enter_status_et);
		statusField.setText(statusLabel.getText());
		ImageButton setStatusBtn = (ImageButton) layout.findViewById(R.id.set_status);
		setStatusBtn.setOnClickListener(createSaveListener(statusField, statusLabel));
		statusDialog.show();
	}
	
	private View.OnClickListener createSaveListener(EditText newStatus, EditText oldStatus) {
		return new SaveStatusClickListener(this, newStatus, oldStatus);
	}
	
	final boolean isDialogShowing() {
		return statusDialog != null && statusDialog.isShowing() && !activity.isFinishing();
	}
	
	void saveStatus(String newStatus) {
		// The profile status must not be null; text equal to it is not saved again.
		if (!profile.getStatus().equals(newStatus)) {
			MyProfileActivity.saveStatusText(newStatus); 					
			profile.setStatus(newStatus);
		}
	}
}
