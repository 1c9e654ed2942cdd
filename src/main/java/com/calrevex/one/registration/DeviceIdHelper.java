/*
 * Provides two identifiers. One is a random UUID, created on first use and kept in the settings
 * store. The other is the device id, which is the platform's ANDROID_ID, or that UUID when the
 * platform returns none.
 */
package com.calrevex.one.registration;

import android.content.Context;
import android.provider.Settings;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.settings.Setting;
import com.calrevex.one.settings.SettingsManager;
import com.calrevex.one.util.StringUtils;

import java.util.UUID;

/**
 * Identifiers of this installation: a UUID made once and kept in the settings (the SIP instance
 * id and the device header of web requests), and the device id sent with registrations.
 */
public class DeviceIdHelper {

	/**
	 * Synchronized so that two first callers cannot each create and save a different UUID; later
	 * calls return the stored value.
	 */
	public static synchronized String getFormattedUuid() {
		SettingsManager store = VippieApplication.getSettings().getSettingsStore();
		Setting instance = store.getSetting("settings_key_sip_instance");
		if (StringUtils.isEmpty(instance.getValue())) {
			instance.setValue(UUID.randomUUID().toString());
			// Saved at once so later reads of the store return the same UUID.
			store.save();
		}
		return instance.getValue();
	}

	/**
	 * The platform's device id, or the installation UUID where the platform gives none.
	 */
	public static String getDeviceId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return StringUtils.isEmpty(androidId) ? getFormattedUuid() : androidId;
	}
}
