package com.calrevex.one.features.profile;

import android.view.View;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.settings.SettingsHost;

/**
 * Opens the settings page for the activity's settingsRequestCode, passing the settings the
 * application holds at click time.
 */
final class SettingsSelectClickListener
		implements View.OnClickListener {
	private final MyProfileActivity activity;

	SettingsSelectClickListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		SettingsHost settings = VippieApplication.getSettings();
		activity.openSettingsPage(activity.settingsRequestCode, settings);
	}
}
