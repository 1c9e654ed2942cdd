/*
 * Process-wide settings facade over one SettingsManager store. Each getter reads a keyed Setting
 * and converts it, and most fall back to a fixed default when the lookup or conversion throws or
 * the setting is missing. Each setter writes a string or boolean and calls save only when the
 * write reports success. The single instance is created lazily by getInstance, which runs the
 * version check once per instance before any caller receives it. Audio bitrate, video size and
 * frame rate come from Wi-Fi connectivity rather than the store.
 */
package com.calrevex.one.settings;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.service.xmpp.XmppAccount;
import com.calrevex.one.util.DeviceInfo;
import com.voipswitch.engine.EngineConfig;
import com.voipswitch.engine.VideoSize;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class SettingsManagerImpl implements SettingsHost
{
	/**
	 * Shared singleton, read and replaced only under the class lock in getInstance and
	 * resetInstance.
	 */
	private static SettingsManagerImpl instance = null;
	
	private SettingsManager store;
	private Context context;
	
	private SettingsManagerImpl(Context context)
	{
		this.context = context;
		
		// Every getter and setter goes through this one store, which getSettingsStore,
		// getSettingsManager and edit also hand out.
		store = new SettingsManager(context, "vippie_settings");
	}
	
	/**
	 * The check-then-create runs under the class lock, so concurrent first calls build only one
	 * instance and checkVersion completes before any of them returns it.
	 */
	public static SettingsManagerImpl getInstance()
	{
		synchronized (SettingsManagerImpl.class)
		{
			if (instance == null)
			{
				instance = new SettingsManagerImpl(VippieApplication.getContext());
				
				instance.checkVersion();
			}
			
			return instance;
		}
	}
	
	/**
	 * Drops the instance so the next getInstance builds a fresh store and runs checkVersion again.
	 */
	public static void resetInstance()
	{
		synchronized (SettingsManagerImpl.class)
		{
			instance = null;
		}
	}
	
	@Override
	public String getUserName()
	{
		// userName starts empty, so the first branch is never taken and the value always comes
		// from the store; any failure yields "".
		String userName = "";
		
		if (!userName.equals("") && true)
		{
			return "";
		}
		else
		{
			try
			{
				userName = store.getSetting("settings_key_user_name")
					.getValue();
			}
			catch (Exception ex)
			{
			}
		}
		
		return userName;
	}
	
	@Override
	public String getPassword()
	{
		// As in getUserName, the empty start value sends control straight to the store lookup,
		// with "" on failure.
		String password = "";
		if (!password.equals("") && true)
		{
			return "";
		}
		else
		{
			try
			{
				password = store.getSetting("settings_key_password")
					.getValue();
			}
			catch (Exception ex)
			{
			}
		}
		
		return password;
	}
	
	@Override
	public String getDisplayName()
	{
		String displayName = "";
		
		try
		{
			
			displayName = store.getSetting("settings_key_display_name")
				.getValue();
		}
		catch (Exception ex)
		{
		}
		
		return displayName;
	}
	
	@Override
	public String getSipServer()
	{
		String server = "";
		
		try
		{
			server = store.getSetting("settings_key_sip_server").getValue();
		}
		catch (Exception ex)
		{
		}
		
		return server;
	}
	
	@Override
	public int getSipPort()
	{
		// 5060 is used when the port setting is missing or unreadable; getSipUri leaves the port
		// out in exactly this case.
		int port = 5060;
		
		try
		{
			port = store.getSetting("settings_key_sip_port")
				.getIntValue();
		}
		catch (Exception ex)
		{
		}
		
		return port;
	}
	
	private void checkVersion()
	{
		// getVersionCode reports 2 when nothing readable is stored, so only an explicitly stored
		// value below 2 triggers migration.
		int humandCopy = getVersionCode();
		
		if (humandCopy < 2)
		{
			migrateSettings(humandCopy, 2);
		}
	}
	
	/**
	 * Migrate settings when vp settings version changes.
	 * 
	 * @param from
	 *            previous version
	 * @param to
	 *            target version
	 */
	private void migrateSettings(int from, int to)
	{
		// Each step runs when the from-to range spans it; from 1 to 2 clears the push registration
		// id, the 2-to-3 step only logs, and the stored version then becomes 2.
		Logger.debug(String.format(
			"SettingsManagerImpl settings version update from %d to %d ", from,
			to));
		
		if (from <= 1 && to > 1)
		{
			Logger
				.debug("SettingsManagerImpl settings version update 1->2: clearing push registration id");
			
			Setting pushRegId = store
				.getSetting("settings_key_push_reg_id");
			
			pushRegId.setValue("");
		}
		
		if (from <= 2 && to > 2)
		{
			Logger
				.debug("SettingsManagerImpl settings version update 2->3");
		}
		
		// Records the version so the next getInstance skips migration.
		storeVersionCode();
	}
	
	public int getVersionCode()
	{
		// A missing or non-integer version setting reads as 2.
		int settingsHuman = 2;
		
		try
		{
			Setting settingsVersion = store
				.getSetting("settings_key_version_code");
			
			settingsHuman = settingsVersion.getIntValue();
		}
		catch (Exception ex)
		{
		}
		
		return settingsHuman;
	}
	
	private void storeVersionCode()
	{
		try
		{
			Setting settingsVersion = store
				.getSetting("settings_key_version_code");
			
			// Always writes 2, whatever target migrateSettings received.
			settingsVersion.setValue(2);
		}
		catch (Exception ex)
		{
			Logger.error("Error on setting Settings Version", ex);
		}
	}
	
	@Override
	public String getSipPresenceStatus()
	{
		String statusValue = "";
		
		try
		{
			final String settingsValue = store.getSetting(
				"settings_key_sip_presence_status").getValue();
			
			// Values are stored URL-encoded by setSipPresenceStatus, so they are decoded here; any
			// failure yields "".
			statusValue = URLDecoder.decode(settingsValue, "UTF-8");
		}
		catch (Exception ex)
		{
		}
		
		return statusValue;
	}
	
	@Override
	public void setSipPresenceStatus(String value)
	{
		try
		{
			// For example, "Be right back" is stored as "Be+right+back" and decoded back to spaces
			// by getSipPresenceStatus; on an encoding error, the log shows the original text.
			value = URLEncoder.encode(value, "UTF-8");
			
			// save runs only when setString reports success; otherwise nothing is persisted and an
			// error is logged.
			if (store.setString("settings_key_sip_presence_status", value))
			{
				store.save();
				
				Logger.info("Stored sip-presence");
			}
			else
			{
				Logger.error("Couldn't store sip-presence");
			}
		}
		catch (UnsupportedEncodingException ex)
		{
			Logger.error(
				"SettingsManagerImpl: error encoding presence " + value, ex);
		}
	}
	
	@Override
	public boolean isPresencePublishDefault()
	{
		boolean value = false;
		
		try
		{
			int setting = store.getSetting(
				"settings_key_sip_presence_publish_method").getIntValue();
			
			// Only a stored value of 2 returns true here; any other readable number returns false.
			value = setting == 2;
		}
		catch (Exception ex)
		{
			Logger.debug(ex);
			
			// an unreadable setting counts as the default publish method
			value = true;
		}
		
		return value;
	}
	
	@Override
	public String getAuthUserName()
	{
		String authUserName = "";
		
		try
		{
			authUserName = store.getSetting(
				"settings_key_auth_user_name").getValue();
		}
		catch (Exception ex)
		{
		}
		
		return authUserName;
	}
	
	@Override
	public String getOutboundProxy()
	{
		String outboundProxy = "";
		
		try
		{
			outboundProxy = store.getSetting(
				"settings_key_outbound_proxy").getValue();
		}
		catch (Exception ex)
		{
		}
		
		return outboundProxy;
	}
	
	@Override
	public String getLogSenderEmail()
	{
		Setting email = store
			.getSetting("settings_key_log_sender_email");
		// A missing setting yields "" instead of an exception.
		return email != null ? email.getValue() : "";
	}
	
	@Override
	public void setLogSenderEmail(String email)
	{
		if (store.setString("settings_key_log_sender_email", email))
		{
			store.save();
			
			Logger.info(String
				.format("LogSenderEmail changed to: %s", email));
		}
		else
		{
			Logger
				.error("Couldn't save LogSenderEmail value in settings");
		}
	}
	
	@Override
	public int getStunMode()
	{
		// Stun mode 1 is used when the setting is missing or unreadable.
		int stunMode = 1;
		
		try
		{
			stunMode = store.getSetting("settings_key_stun_mode")
				.getIntValue();
		}
		catch (Exception ex)
		{
		}
		
		return stunMode;
	}
	
	@Override
	public String getStunUsername()
	{
		// Always empty; no setting is read.
		return "";
	}
	
	/*
	 * TURN SERVERS
	 */
	
	@Override
	public boolean isTurnSupported()
	{
		return true;
	}
	
	@Override
	public boolean isTurnEnabled()
	{
		boolean enabled = false;
		
		try
		{
			enabled = store.getSetting("settings_key_enabled_turn")
				.getBooleanValue();
		}
		catch (Exception ex)
		{
		}
		
		return enabled;
	}
	
	@Override
	public String getTurnServer()
	{
		// Each TURN getter returns its own fixed default string when its setting cannot be read.
		String server = "turn_disabled";
		
		try
		{
			server = store.getSetting("settings_key_turn_server")
				.getValue();
		}
		catch (Exception ex)
		{
		}
		
		return server;
	}
	
	@Override
	public String getTurnRealm()
	{
		String realm = "VoipTurn";
		
		try
		{
			realm = store.getSetting("settings_key_turn_realm")
				.getValue();
		}
		catch (Exception ex)
		{
		}
		
		return realm;
	}
	
	@Override
	public String getTurnUsername()
	{
		String userName = "test";
		
		try
		{
			userName = store.getSetting("settings_key_turn_username")
				.getValue();
		}
		catch (Exception ex)
		{
		}
		return userName;
	}
	
	@Override
	public String getTurnPassword()
	{
		String password = "1234";
		
		try
		{
			password = store.getSetting(
				"settings_key_turn_password").getValue();
		}
		catch (Exception ex)
		{
		}
		
		return password;
	}
	
	@Override
	public boolean isContactRewriteAllowed()
	{
		boolean isAllowed = false;
		
		try
		{
			Setting setting = store
				.getSetting("settings_key_allow_contact_rewrite");
			
			// Both the null check and the catch leave the result false.
			if (setting != null)
				isAllowed = setting.getBooleanValue();
		}
		catch (Exception ex)
		{
		}
		
		return isAllowed;
	}
	
	@Override
	public int getDefaultCall()
	{
		int defaultCall = 0;
		
		try
		{
			defaultCall = store.getSetting("settings_key_default_call")
				.getIntValue();
		}
		catch (Exception ex)
		{
		}
		
		return defaultCall;
	}
	
	@Override
	public int getVideoCameraMode()
	{
		// Reports mode 2 when the front-camera flag is true or unreadable, and mode 1 only when
		// the flag is stored as false.
		int cameraMode = 1;
		boolean useFrontCamera = true;
		
		try
		{
			useFrontCamera = store.getSetting(
				"settings_key_video_front_camera").getBooleanValue();
		}
		catch (Exception ex)
		{
		}
		
		if (useFrontCamera)
			cameraMode = 2;
		
		return cameraMode;
	}
	
	@Override
	public boolean isTabletVideoFix()
	{
		boolean fixEnabled = false;
		
		try
		{
			fixEnabled = store.getSetting(
				"settings_key_video_tablet_fix").getBooleanValue();
		}
		catch (Exception ex)
		{
		}
		
		return fixEnabled;
	}
	
	@Override
	public boolean isPreviewFlipFix()
	{
		boolean fixEnabled = false;
		
		try
		{
			fixEnabled = store.getSetting(
				"settings_key_video_preview_horizontal_flip_fix").getBooleanValue();
		}
		catch (Exception ex)
		{
		}
		
		return fixEnabled;
	}
	
	@Override
	public int getAudioBitrate()
	{
		int bitrate = 192000;
		
		// Depends on connectivity alone, giving 512000 on Wi-Fi and 192000 otherwise; no stored
		// setting is read.
		if (VippieApplication.isWifiConnected())
			bitrate = 512000;
		
		return bitrate;
	}
	
	@Override
	public VideoSize getVideoResolution()
	{
		VideoSize resolution = null;
		
		// Only modes 2 and 3 are chosen here: Wi-Fi gives 3, which is 352x288, and any other
		// connection gives 2, which is 176x144.
		int defaultMode = VippieApplication.isWifiConnected() ? 3 : 2;
		
		switch (defaultMode)
		{
			case 1:
				resolution = new VideoSize(117, 96);
				break;
			case 2:
				resolution = new VideoSize(176, 144);
				break;
			case 3:
				resolution = new VideoSize(352, 288);
				break;
			case 4:
				resolution = new VideoSize(320, 240);
				break;
			case 5:
				resolution = new VideoSize(640, 480);
				break;
			case 6:
				resolution = new VideoSize(1280, 720);
				break;
			default:
				resolution = new VideoSize(0, 0);
				break;
		}
		
		return resolution;
	}
	
	@Override
	public int getVideoFps()
	{
		int fps = 15;
		
		// Wi-Fi lowers the frame rate from 15 to 10; the store is not read.
		if (VippieApplication.isWifiConnected())
			fps = 10;
		
		return fps;
	}
	
	@Override
	public Uri getLogoUri()
	{
		String logoUriString;
		
		try
		{
			// Reads the ringtone setting; on failure the store's default ringtone string is used,
			// and parseUri turns the result into a Uri.
			logoUriString = store.getSetting("settings_key_ringtone")
				.getValue();
		}
		catch (Exception ex)
		{
			logoUriString = SettingsManager.getDefaultRingtone(context);
		}
		
		return parseUri(logoUriString);
	}
	
	@Override
	public Uri getWebsiteUri()
	{
		String logoUriString;
		
		try
		{
			// Reads the SMS ringtone setting, falling back to the store's default SMS ringtone.
			logoUriString = store.getSetting(
				"settings_sms_key_ringtone").getValue();
		}
		catch (Exception ex)
		{
			logoUriString = SettingsManager.getDefaultSmsRingtone(context);
		}
		
		return parseUri(logoUriString);
	}
	
	@Override
	public boolean isKeytonesEnabled()
	{
		boolean enabled = true;
		
		try
		{
			enabled = store.getSetting(
				"settings_key_keytones").getBooleanValue();
		}
		catch (Exception ex)
		{
		}
		
		return enabled;
	}
	
	@Override
	public boolean isVibrationEnabled()
	{
		boolean enabled = true;
		
		try
		{
			enabled = store.getSetting(
				"settings_key_vibration").getBooleanValue();
		}
		catch (Exception ex)
		{
		}
		
		return enabled;
	}
	
	@Override
	public boolean isRegistered()
	{
		boolean enabled = false;
		
		try
		{
			// The result comes from the bluetooth key, with false when that setting is unreadable.
			enabled = store.getSetting("settings_key_bluetooth")
				.getBooleanValue();
		}
		catch (Exception ex)
		{
		
		}
		
		return enabled;
	}
	
	@Override
	public int getSecureMode()
	{
		int secureMode = 0;
		
		try
		{
			// The mode is parsed from the engine's TLS property; a missing or non-numeric property
			// makes parseInt throw, which leaves 0.
			String secureKey = EngineConfig.getProperty("TLS");
			secureMode = Integer.parseInt(secureKey);
		}
		catch (Exception e)
		{
		}
		
		return secureMode;
	}
	
	@Override
	public int getSrtpMode()
	{
		SrtpMode mode = SrtpMode.SRTP_OPTIONAL;
		
		// Always the ordinal of SRTP_OPTIONAL, which is 1, so reordering SrtpMode changes this
		// result.
		return mode.ordinal();
	}
	
	@Override
	public int getMessageType()
	{
		int messageType = 0;
		
		try
		{
			messageType = store.getSetting(
				"settings_key_message_type").getIntValue();
		}
		catch (Exception ex)
		{
		}
		
		return messageType;
	}
	
	@Override
	public boolean isNativeCallLog()
	{
		boolean nativeCallLog = true;
		
		try
		{
			// true is kept when the setting is missing or unreadable.
			Setting setting = store
				.getSetting("settings_key_native_calllog");
			nativeCallLog = setting.getBooleanValue();
		}
		catch (Exception e)
		{
		}
		
		return nativeCallLog;
	}
	
	@Override
	public boolean isServiceAutoStart()
	{
		boolean serviceAutoStart = true;
		
		try
		{
			serviceAutoStart = store.getSetting(
				"settings_key_service_auto_start").getBooleanValue();
		}
		catch (Exception e)
		{
		}
		
		return serviceAutoStart;
	}
	
	@Override
	public int getDtmfMode()
	{
		int dtmfMode = 0;
		
		try
		{
			dtmfMode = store.getSetting(
				"settings_key_dtmf_mode").getIntValue();
		}
		catch (Exception e)
		{
		}
		
		return dtmfMode;
	}
	
	/**
	 * Maps "" to null so callers can test for no URI; a null string throws, since equals is called
	 * on it.
	 */
	private Uri parseUri(String uriString)
	{
		Uri uri = null;
		
		if (!uriString.equals(""))
		{
			uri = Uri.parse(uriString);
		}
		
		return uri;
	}
	
	@Override
	public SettingsManager getSettingsStore()
	{
		return store;
	}
	
	@Override
	public SettingsManager getSettingsManager()
	{
		return store;
	}
	
	@Override
	public SettingsManager edit()
	{
		return store;
	}
	
	@Override
	public Uri getRingtoneUri()
	{
		// Unlike getLogoUri, there is no fallback: a failing lookup propagates to the caller, and
		// an empty value is passed to Uri.parse unchecked.
		return Uri.parse(store.getSetting("settings_key_ringtone").getValue());
	}
	
	@Override
	public Uri getSmsRingtoneUri()
	{
		return Uri.parse(store.getSetting("settings_sms_key_ringtone").getValue());
	}
	
	/**
	 * 0 UDP, 1 TCP, 2 TLS; an unreadable value counts as 0.
	 */
	@Override
	public int getTransportMode()
	{
		try
		{
			// Any lookup or conversion failure maps to 0.
			return store.getSetting("settings_key_transport").getIntValue();
		}
		catch (Exception ex)
		{
			return 0;
		}
	}
	
	@Override
	public boolean isTcpEnabled()
	{
		// Only transport 1 enables TCP; an unreadable transport reads as 0, which enables neither
		// TCP nor TLS.
		return getTransportMode() == 1;
	}
	
	@Override
	public boolean isTlsEnabled()
	{
		return getTransportMode() == 2;
	}
	
	@Override
	public int getStreamSecurityMode()
	{
		try
		{
			return store.getSetting("settings_key_call_security_mode").getIntValue();
		}
		catch (Exception ex)
		{
			return 0;
		}
	}
	
	@Override
	public String getStunServer()
	{
		// No guard here: a failing lookup throws to the caller, as it does in isIceEnabled,
		// isRingingOnCallStream and getXmppService.
		return store.getSetting("settings_key_stun_server").getValue();
	}
	
	@Override
	public boolean isIceEnabled()
	{
		return store.getSetting("settings_key_enabled_ice").getBooleanValue();
	}
	
	/**
	 * With bluetooth audio on, the ringtone plays on the call stream, so the headset carries it.
	 */
	@Override
	public boolean isRingingOnCallStream()
	{
		return store.getSetting("settings_key_bluetooth").getBooleanValue();
	}
	
	@Override
	public XmppAccount getXmppService()
	{
		// All eight settings are read before the account is built, so any failing lookup aborts
		// with an exception and no account is returned.
		SettingsManager st = store;
		
		String serverString = st.getSetting(
			"settings_key_xmpp_server").getValue();
		
		int port = st.getSetting("settings_key_xmpp_port")
			.getIntValue();
		
		String service = st.getSetting(
			"settings_key_xmpp_service").getValue();
		
		String user = st.getSetting(
			"settings_key_xmpp_user_name").getValue();
		
		String password = st.getSetting(
			"settings_key_xmpp_password").getValue();
		
		boolean registerOnStartup = st.getSetting(
			"settings_key_xmpp_register_on_startup").getBooleanValue();
		
		int presence = st.getSetting(
			"settings_key_xmpp_presence").getIntValue();
		
		String presenceStatus = st.getSetting(
			"settings_key_xmpp_presence_status").getValue();
		
		// The third argument is a fixed string, not a stored setting.
		XmppAccount account = new XmppAccount(serverString, port, "vippie",
			service, user, password, registerOnStartup, presence,
			presenceStatus);
		
		return account;
	}
	
	@Override
	public boolean isLoggedIn()
	{
		Setting wasRegistered = store
			.getSetting("settings_key_was_registered");
		
		// A missing flag counts as not logged in.
		return wasRegistered != null ? wasRegistered.getBooleanValue()
			: false;
	}
	
	@Override
	public void setRegistrationFlag(boolean value)
	{
		// save runs only when setBoolean succeeds; isLoggedIn reads this same key.
		if (store.setBoolean("settings_key_was_registered",
			value))
		{
			store.save();
			
			Logger.info(String
				.format("wasRegistered changed to: %b", value));
		}
		else
		{
			Logger
				.error("Couldn't save wasRegistered value in settings");
		}
	}
	
	public boolean isCallthruEnabled()
	{
		// CallthroughSwitchListener writes and saves this key whenever the switch changes.
		return store.getSetting("settings_key_callthru_enabled")
			.getBooleanValue();
	}
	
	@Override
	public File getCacheFile(Context context)
	{
		// cache is true, so the file always lands in a zrtp folder under the app folder inside the
		// internal cache directory, never on external storage. If no writable directory is found,
		// the parent is null and the File is built from the name alone, giving a relative path.
		File subDirectory = getSubDirectory(context, "zrtp", true);
		
		File cacheFile = new File(subDirectory, "vippie.zid");
		
		return cacheFile;
	}
	
	// named subdirectory of the app directory, created if missing
	private static File getSubDirectory(Context context, String name,
		boolean cache)
	{
		File dir = getAppDirectory(context, cache);
		
		if (dir != null)
		{
			File path = new File(dir.getAbsoluteFile()
				+ File.separator + name);
			// mkdirs also creates missing parents; its result is not checked, so the returned File
			// may not exist.
			path.mkdirs();
			dir = path;
		}
		
		return dir;
	}
	
	private static File getAppDirectory(Context context, boolean cache)
	{
		File dir = Environment.getExternalStorageDirectory();
		
		// External storage is used only when it is writable and cache is false; otherwise the
		// app's internal cache directory is chosen.
		if (!dir.canWrite() || cache)
		{
			dir = context.getCacheDir();
		}
		
		File appDir = null;
		
		// Returns null when the chosen directory is not writable, and getSubDirectory then passes
		// that null through.
		if (dir.canWrite())
		{
			appDir = new File(dir.getAbsolutePath()
				+ File.separator + "Vippie");
			if (!appDir.exists())
			{
				appDir.mkdirs();
				Logger.debug("SettingManagerImpl Create directory "
					+ appDir.getAbsolutePath());
			}
		}
		
		return appDir;
	}
	
	@Override
	public boolean isRegistered2()
	{
		try
		{
			return store.getSetting(
				"settings_key_registered").getBooleanValue();
		}
		catch (Exception ex)
		{
		}
		
		// Falls back to the store's shared default when the setting cannot be read.
		return SettingsManager.registeredDefault;
	}
	
	@Override
	public String getCountryCode()
	{
		String code = "";
		
		try
		{
			code = store.getSetting(
				"settings_key_country_code").getValue();
		}
		catch (Exception ex)
		{
		}
		
		return code;
	}
	
	@Override
	public boolean isFirstAvatarCheck()
	{
		try
		{
			return store.getSetting(
				"first_avatar_check").getBooleanValue();
		}
		catch (Exception ex)
		{
		}
		
		return SettingsManager.avatarCheckDefault;
	}
	
	@Override
	public String getMyProfileAlc()
	{
		Setting alc = store.getSetting("my_profile_alc");
		
		// A missing setting yields "" instead of an exception.
		return alc != null ? alc.getValue() : "";
	}
	
	@Override
	public void setMyProfileAlc(String value)
	{
		if (store.setString("my_profile_alc", value))
		{
			store.save();
			
			Logger.info("Stored myprofile-alc");
		}
		else
		{
			Logger.error("Couldn't store myprofile-alc");
		}
	}
	
	@Override
	public void setVoicemailSendEmail(String email)
	{
		if (store.setString("settings_voicemail_attachment_email",
			email))
		{
			store.save();
			
			Logger.info("Stored voicemail send email");
		}
		else
		{
			Logger.error("Couldn't store voicemail send email");
		}
	}
	
	@Override
	public String getVoicemailSendEmail()
	{
		Setting alc = store
			.getSetting("settings_voicemail_attachment_email");
		
		return alc != null ? alc.getValue() : "";
	}
	
	@Override
	public Boolean getPushNotificationsEnabled()
	{
		Setting result = store
			.getSetting("settings_key_push_notifications");
		
		// true only when the setting is true and the device runs SDK level 8 or higher; a missing
		// setting gives false.
		return result != null ? (result.getBooleanValue() && DeviceInfo.getSdkVersion() >= 8)
			: false;
	}
	
	@Override
	public Boolean getPopUpNotifications()
	{
		Setting result = store
			.getSetting("settings_key_pop_up_notifications");
		
		return result != null ? result.getBooleanValue() : false;
	}
	
	@Override
	public boolean isProfileAvatarChecked()
	{
		final Setting alc = store
			.getSetting("my_profile_av_first_check");
		
		return alc != null ? alc.getBooleanValue() : false;
	}
	
	@Override
	public String getRegistrationUsername()
	{
		final Setting countryNumberDialer = store
			.getSetting("settings_key_registration_username");
		
		return countryNumberDialer != null ? countryNumberDialer.getValue()
			: "";
	}

	@Override
	public String getPhoneNumber()
	{
		return store.getSetting("settings_key_msisdn").getValue();
	}
	
	@Override
	public boolean isUseVippieRingtone()
	{
		final Setting result = store
			.getSetting("settings_use_vippie_ringtone");
		
		return result != null ? result.getBooleanValue() : false;
	}
	
	@Override
	public boolean isUseVippieSmsRing()
	{
		final Setting result = store
			.getSetting("settings_use_vippie_sms_ring");
		
		return result != null ? result.getBooleanValue() : false;
	}
	
	@Override
	public boolean isIntroShown()
	{
		final Setting introDisplayed = store.getSetting("was_intro");
		
		return introDisplayed != null ? introDisplayed.getBooleanValue() :false;
	}
	
	@Override
	public void setVoicemailEnabled(boolean isEnabled)
	{
		if (store.setBoolean("settings_voicemail_enabled", isEnabled))
		{
			store.save();
			
			Logger.info("Saved voicemail enabled");
		}
		else
		{
			Logger.error("Couldn't save voicemail enabled");
		}
	}
	
	@Override
	public boolean isVoicemailEnabled()
	{
		final Setting result = store
			.getSetting("settings_voicemail_enabled");
		
		// Voicemail counts as enabled when the setting is missing.
		return result != null ? result.getBooleanValue() : true;
	}
	
	@Override
	public String getUsername()
	{
		final Setting codeKey = store.getSetting("reseller_dialer_name");
		
		// Falls back to a fixed default name when the setting is missing.
		return codeKey != null ? codeKey.getValue() : "vippie";
	}
	
	@Override
	public boolean isFeatureEnabled()
	{
		return store.getSetting("activated").getBooleanValue();
	}
	
	@Override
	public boolean isForcedTurn()
	{
		return store.getSetting("settings_key_forced_turn").getBooleanValue();
	}
	
	@Override
	public void setSipServer(String server)
	{
		if (store.setString("settings_key_sip_server", server))
		{
			store.save();
			
			Logger.info("Stored sip server");
		}
		else
		{
			Logger.error("Couldn't store sip server");
		}
	}

	@Override
	public SipUri getSipUri()
	{
		String username = getUserName();
		String server = getSipServer();
		int port = getSipPort();
		String displayName = getDisplayName();

		// The port is appended only when it differs from 5060; server "host" with port 5080
		// becomes "host:5080", while port 5060 leaves "host".
		if (port != 5060)
			server = server + ":" + port;

		// Built from getUserName, getSipServer and getDisplayName, each of which returns "" when
		// its setting is unreadable.
		SipUri sipUri = SipUri.create(username, server, displayName, "");

		return sipUri;
	}
}
