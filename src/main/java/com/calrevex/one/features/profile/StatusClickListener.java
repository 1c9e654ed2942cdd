/*
 * Click listener that passes the activity's statusInput field and the settings object, read at
 * click time, to the activity's showStatusEditor.
 */
package com.calrevex.one.features.profile;

import android.view.View;

import com.calrevex.one.VippieApplication;

/**
 * Opens the status editor on the status field, with the current settings.
 */
final class StatusClickListener
		implements View.OnClickListener {
	private final MyProfileActivity activity;

	StatusClickListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showStatusEditor(activity.statusInput, VippieApplication.getSettings());
	}
}
