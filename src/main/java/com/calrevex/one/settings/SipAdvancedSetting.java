/*
 * Each flag is a distinct power of two, so the whole set fits one int mask; a mask of 5 keeps
 * TRANSPORT and DTMF_MODE and removes the other five.
 */
package com.calrevex.one.settings;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * The advanced SIP preferences a build can hide: each has one bit of the build's advanced-settings
 * mask, and a preference whose bit is clear is taken off the SIP screen.
 */
enum SipAdvancedSetting {
	TRANSPORT("settings_key_transport", 1),
	SECURITY_MODE("settings_key_call_security_mode", 2),
	DTMF_MODE("settings_key_dtmf_mode", 4),
	MESSAGE_TYPE("settings_key_message_type", 8),
	AUTH_USER_NAME("settings_key_auth_user_name", 16),
	OUTBOUND_PROXY("settings_key_outbound_proxy", 32),
	STUN_MODE("settings_key_stun_mode", 64);

	private final String key;
	private final int flag;

	SipAdvancedSetting(String key, int flag) {
		this.key = key;
		this.flag = flag;
	}

	int getFlag() {
		return flag;
	}

	void removeFromScreen(PreferenceScreen root) {
		PreferenceScreen sipScreen = (PreferenceScreen) root.findPreference("settings_screen_sip");
		Preference preference = root.findPreference(key);
		// Both lookups start at the root rather than at the SIP screen; if either is missing
		// nothing happens, so removing twice is harmless.
		if (sipScreen != null && preference != null) {
			sipScreen.removePreference(preference);
		}
	}
}
