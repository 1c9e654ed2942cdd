/*
 * Each click starts a new CallthroughActivity from the settings screen it was built with;
 * returning true marks the click as handled for the preference framework.
 */
package com.calrevex.one.settings;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the call-through settings screen.
 */
class CallthroughPreferenceListener implements Preference.OnPreferenceClickListener {

	final SettingsActivity activity;

	CallthroughPreferenceListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public boolean onPreferenceClick(Preference preference) {
		activity.startActivity(new Intent(activity, CallthroughActivity.class));
		return true;
	}
}
