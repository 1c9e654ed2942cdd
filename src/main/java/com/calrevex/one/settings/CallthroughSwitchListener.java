/*
 * Toggle listener that enables or disables the other call-through controls and stores the switch
 * state in the shared settings store.
 */
package com.calrevex.one.settings;

import android.widget.CompoundButton;

import com.calrevex.one.VippieApplication;

class CallthroughSwitchListener
	implements CompoundButton.OnCheckedChangeListener {

	final CallthroughActivity activity;

	CallthroughSwitchListener(CallthroughActivity callthroughActivity) {
		activity = callthroughActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
		activity.setControlsEnabled(flag);
		SettingsManager settingsManager = VippieApplication.getSettings().getSettingsStore();
		settingsManager.setBoolean("settings_key_callthru_enabled", flag);
		// Saved at once, so SettingsManagerImpl.isCallthruEnabled returns the new state on its
		// next read.
		settingsManager.save();
	}

}
