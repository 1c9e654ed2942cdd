/*
 * Defines the account settings that the settings screen and the rest of the app read: website,
 * logo and ringtone URIs, SIP transport, security and STUN/ICE options, the XMPP account and login
 * state. It also gives access to the SettingsManager store, which SettingsActivity copies to and
 * from SharedPreferences.
 */
package com.calrevex.one.settings;

import android.content.Context;
import android.net.Uri;

import com.calrevex.one.service.xmpp.XmppAccount;
import com.voipswitch.settings.AccountSettings;

import java.io.File;

public interface SettingsHost extends AccountSettings {

	Uri getWebsiteUri();

	Uri getLogoUri();

	SettingsManager getSettingsStore();

	SettingsManager getSettingsManager();

	SettingsManager edit();

	Uri getRingtoneUri();

	Uri getSmsRingtoneUri();

	int getTransportMode();

	boolean isTcpEnabled();

	boolean isTlsEnabled();

	int getStreamSecurityMode();

	String getStunServer();

	boolean isIceEnabled();

	boolean isRingingOnCallStream();

	File getCacheFile(Context context);

	XmppAccount getXmppService();

	boolean isRegistered();

	boolean isLoggedIn();

	void setRegistrationFlag(boolean isloggedin);

	String getUsername();

	boolean isFeatureEnabled();

}
