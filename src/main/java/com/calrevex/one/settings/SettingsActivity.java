/*
 * Lets the user edit app settings as Android preferences and applies the changes to the SIP and
 * XMPP stacks. On create, the settings store is copied into the default SharedPreferences before
 * the preference XML is inflated; on pause, the edited values are loaded back and saved. While the
 * screen is resumed, preference changes raise flags that onPause reads to choose between a full
 * SIP shutdown and startup, a reregister, or neither. Logout and deactivation go through
 * confirmation dialogs whose button listeners are separate classes. Deactivation work starts on a
 * new thread, and results return to the UI through uiHandler.
 */
package com.calrevex.one.settings;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.calrevex.one.BasePreferenceActivity;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.dialer.SimpleWebView;
import com.calrevex.one.features.voicemail.MainVoicemailActivity;
import com.calrevex.one.network.FastPostHttp;
import com.calrevex.one.registration.core.RegistrationHandler;
import com.calrevex.one.util.DeviceInfo;
import com.voipswitch.media.audio.bluetooth.BluetoothAudio;
import com.voipswitch.settings.AccountSettings;
import com.voipswitch.sip.SipAccount2;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class SettingsActivity
		extends BasePreferenceActivity
		implements OnSharedPreferenceChangeListener, OnPreferenceClickListener {

	/**
	 * Broadcast action that registerLogoutReceiver listens for while the screen is resumed.
	 */
	private static final String LOGOUT_XMPP_INTENT_PUSH = "com.google.android.c2dm.intent.LOGOUT_CALLBACK_vps";
	/**
	 * Package-private so that helper runnables such as PostMessageRunnable can reach it;
	 * notifyHandler sends message 1 through it, and postResetRunnable posts SettingsFinishRunnable
	 * on it.
	 */
	Handler uiHandler = new SettingsHandler(this);
	/**
	 * Registered in onResume and unregistered in onPause, so it only receives logout broadcasts
	 * while this screen is in front.
	 */
	private BroadcastReceiver logoutReceiver = new LogoutResultReceiver(this);
	private Map pendingValues = new HashMap();
	/**
	 * pendingRestart asks onPause for a SIP reregister; restartNeeded asks for a full shutdown and
	 * startup and wins when both are set.
	 */
	private boolean restartNeeded, pendingRestart;
	/**
	 * xmppUpdateNeeded makes onPause hand the account's XMPP service to the XMPP connection;
	 * presenceChanged is raised for the two presence keys.
	 */
	private boolean xmppUpdateNeeded, presenceChanged;
	/**
	 * Assigned at the end of onCreate; DeactivationErrorRunnable and openWebsite read it, so it is
	 * null until onCreate has finished.
	 */
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Copy the stored settings into the default SharedPreferences before inflating, so each
		// preference widget starts from the stored value rather than from whatever the preferences
		// held before.
		SettingsHost accountSettings = VippieApplication.getSettings();
		SettingsManager settingsStore = accountSettings.getSettingsStore();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		settingsStore.saveToPreferences(preferences);

		super.onCreate(savedInstanceState);

		// Inflates the hierarchy; setupPreferences and updateStunServerState must come after this
		// because they look preferences up by key.
		addPreferencesFromResource(R.layout.settings);

		setupPreferences();

		updateStunServerState();

		// Start with no pending SIP work; onSharedPreferenceChanged raises these flags while the
		// screen is resumed.
		pendingRestart = false;
		restartNeeded = false;
		xmppUpdateNeeded = false;
		context = this.asContext();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Edits are only tracked while the screen is visible; onPause removes this same listener
		// after it has acted on the flags.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		registerLogoutReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Copy the user's edits from the preferences back into the settings store and persist
		// them; this happens on every pause, even when nothing changed.
		SettingsHost accountSettings = VippieApplication.getSettings();

		SettingsManager settingsStore = accountSettings.getSettingsStore();
		settingsStore.loadFromPreferences(getPreferenceScreen()
				.getSharedPreferences());
		settingsStore.save();

		// The SIP and XMPP stacks are only touched for a logged-in account.
		if (accountSettings.isLoggedIn()) {
			try {
				SipAccount2 sipManager = VippieApplication.getSipManager();

				// A codec setup failure is only logged at debug level, so the restart or
				// reregister below still runs.
				try {
					sipManager.getCodecManager().initCodecs();
				} catch (Exception e) {
					Logger.debug("SettingsActivity call initCodecs: " + e);
				}

				// With both flags set, only shutdown and startup(false) run; reregister is used
				// only when no key that needs a full restart changed.
				if (restartNeeded) {
					sipManager.shutdown();
					sipManager.startup(false);
				} else if (pendingRestart) {
					Logger.info("SettingsActivity onPause() reregistering");
					VippieApplication.getSipManager().reregister();
				}

				if (xmppUpdateNeeded) {
					VippieApplication.getXmppConnection().setAccount(accountSettings.getXmppService());
				}
			} catch (Exception ex) {
				Logger.error(ex);
			}
		}

		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		unregisterLogoutReceiver();
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		// Every key except push notifications and the two presence keys asks for a reregister.
		// Example: a change to settings_key_transport sets both pendingRestart and restartNeeded,
		// while settings_key_sip_presence only sets presenceChanged.
		boolean userVisible = !key.equals("settings_key_push_notifications") && !key.equals("settings_key_sip_presence_status") &&
				!key.equals("settings_key_sip_presence");
		if (userVisible) {
			pendingRestart = true;
		}

		// Proxy, transport, security mode and auto-server changes need a full SIP shutdown and
		// startup in onPause.
		if (key.equals("settings_key_outbound_proxy") || key.equals("settings_key_transport") ||
				key.equals("settings_key_call_security_mode") || key.equals("settings_disable_auto_server")) {
			restartNeeded = true;
		} else if (key.equals("settings_key_stun_mode")) {
			// A new STUN mode also decides whether the STUN server field can be edited.
			updateStunServerState();
			restartNeeded = true;
		} else {
			if (key.equals("settings_key_stun_server") || key.equals("settings_key_enabled_ice") ||
					key.equals("settings_key_enabled_turn") || key.equals("settings_key_turn_realm") ||
					key.equals("settings_key_turn_server") || key.equals("settings_key_turn_username")) {
				restartNeeded = true;
			} else {
				if (key.equals("settings_key_sip_presence_publish_method")) {
					restartNeeded = true;
				} else {
					// Push notifications are switched right away instead of waiting for onPause.
					if (key.equals("settings_key_push_notifications")) {
						updatePushNotifications(sharedPreferences, key);
					} else {

						if (key.equals("settings_key_video_bps") ||
								key.equals("settings_key_video_res") ||
								key.equals("settings_key_video_fps")) {
							restartNeeded = true;
						} else if (key.equals("settings_key_sip_presence") ||
								key.equals("settings_key_sip_presence_status")) {
							presenceChanged = true;
						}
					}
				}
			}
		}

		// Summaries are rebuilt after every key, since the changed key may be any of the ones
		// shown.
		updateSummaries();

		if ("settings_key_xmpp_server_list".equals(key)) {
			refreshXmppServers();
		}
	}

	/**
	 * Reads the new boolean, treating a missing value as off, and enables or disables push to
	 * match.
	 */
	private void updatePushNotifications(SharedPreferences sharedPreferences, String key) {
		if (sharedPreferences.getBoolean(key, false)) {
			VippieApplication.enablePush();
		} else {
			VippieApplication.disablePush();
		}
	}

	/**
	 * Enables the STUN server field only for STUN mode 2. The mode is stored as a string, and a
	 * missing or non-numeric value is logged and treated as mode 0. Example: "2" enables the
	 * field, while "1" leaves it disabled.
	 */
	private void updateStunServerState() {
		Preference stunServerPref = getPreferenceScreen().findPreference("settings_key_stun_server");

		// Nothing to update when the field is not in the hierarchy.
		if (stunServerPref == null) {
			return;
		}

		int stunServerMode = 0;
		try {
			String stunServerModeStr = getPreferenceScreen()
					.getSharedPreferences()
					.getString("settings_key_stun_mode", "");
			stunServerMode = Integer.parseInt(stunServerModeStr);
		} catch (Exception e) {
			Logger.error(e);
			stunServerMode = 0;
		}

		stunServerPref.setEnabled(stunServerMode == 2);
	}

	/**
	 * Trims the inflated hierarchy for this device, wires click listeners, fills titles and
	 * summaries that take the app name, then syncs ringtone enablement and all summaries. The
	 * logout, website, legal, deactivate, version, ringtone checkbox and callthrough keys are used
	 * without null checks, so they must exist in the settings layout or setup throws.
	 */
	private void setupPreferences() {
		PreferenceScreen root = getPreferenceScreen();

		// On devices that DeviceInfo reports as unsupported, the SMS ringtone picker is removed
		// from the audio screen.
		if (!DeviceInfo.isSupported()) {
			removePreferenceFromScreen("settings_sms_key_ringtone", "settings_screen_audio", root);
		}

		removePreferenceFromScreen("settings_key_category_sip_server", "settings_screen_sip", root);

		PreferenceScreen sipScreen = (PreferenceScreen) root.findPreference("settings_screen_sip");

		// Once the SIP screen is removed, the later removePreferenceFromScreen calls that target
		// settings_screen_sip find no screen and do nothing.
		if (sipScreen != null) {
			root.removePreference(sipScreen);
		}

		// the build-time values below are empty, so these branches never run
		if (!"".equals("")) {

			try {
				// The mask is parsed as binary, and each SipAdvancedSetting whose flag bit is
				// clear gets removed. Example: "101" gives 5, which keeps the settings with flags
				// 1 and 4.
				int advancedSettings = Integer.parseInt("", 2);

				for (SipAdvancedSetting setting : SipAdvancedSetting.values()) {
					if ((setting.getFlag() & advancedSettings) == 0) {
						setting.removeFromScreen(root);
					}
				}
			} catch (NumberFormatException ex) {
				Logger.error("SettingActivity Cannot convert binary to int", ex);
			}
		}

		if (!"".equals("")) {
			removePreferenceFromScreen("settings_key_user_name", "settings_screen_sip", root);
		}

		removePreferenceFromScreen("settings_key_auto_answer_audio", "settings_screen_sip", root);
		removePreferenceFromScreen("settings_key_auto_answer_video", "settings_screen_sip", root);

		if (!"".equals("")) {
			removePreferenceFromScreen("settings_key_password", "settings_screen_sip", root);
		}

		// The XMPP screen is removed from the root whenever it is present.
		PreferenceScreen xmppScreen = (PreferenceScreen) root.findPreference("settings_screen_xmpp");

		if (xmppScreen != null) {
			root.removePreference(xmppScreen);
		}

		// On SDK versions below 8, the push notifications option is removed.
		if (DeviceInfo.getSdkVersion() < 8) {
			Preference pushPreferene = root.findPreference("settings_key_push_notifications");

			if (pushPreferene != null) {
				root.removePreference(pushPreferene);
			}
		}

		// The Bluetooth option is removed when BluetoothAudio reports no support.
		if (!BluetoothAudio.isSupported()) {
			root.removePreference(root.findPreference("settings_key_bluetooth"));
		}

		PreferenceScreen presenceScreen = (PreferenceScreen) root.findPreference("settings_screen_presence_subscriptions");

		PreferenceScreen logoutAccount = (PreferenceScreen) root.findPreference("settings_logout_acount");
		logoutAccount.setOnPreferenceClickListener(this);
		// The website and terms rows are handled in onPreferenceClick.
		root.findPreference("settings_key_website").setOnPreferenceClickListener(this);
		root.findPreference("settings_key_legal").setOnPreferenceClickListener(this);
		// The logout summary is a format string filled in with the app name.
		String fmt = getString(R.string.settings_logout_info);
		logoutAccount.setSummary(String.format(fmt, getString(R.string.app_name)));
		root.findPreference("settings_deactivate_acount").setOnPreferenceClickListener(this);
		PreferenceScreen version = (PreferenceScreen) root.findPreference("settings_key_version");
		version.setSummary(VippieApplication.getAppVersionName());

		// The checkbox titles and summaries are format strings that each take the app name as
		// their only argument.
		CheckBoxPreference useVippieRingtone =
				(CheckBoxPreference) root.findPreference("settings_use_vippie_ringtone");
		useVippieRingtone.setTitle(String
				.format(getString(R.string.settings_use_vippie_ringtone), getString(R.string.app_name)));
		useVippieRingtone.setSummary(String
				.format(getString(R.string.settings_use_vippie_ringtone_summary), getString(R.string.app_name)));

		CheckBoxPreference useVippieSmsRing =
				(CheckBoxPreference) root.findPreference("settings_use_vippie_sms_ring");
		useVippieSmsRing.setTitle(String
				.format(getString(R.string.settings_use_vippie_sms_ring), getString(R.string.app_name)));
		useVippieSmsRing.setSummary(String
				.format(getString(R.string.settings_use_vippie_sms_ring_summary), getString(R.string.app_name)));

		PreferenceScreen systemScreen = (PreferenceScreen) root.findPreference("settings_screen_system");

		Preference callthroughPreference = root.findPreference("settings_screen_callthrough");
		// Callthrough clicks go to their own listener, not to onPreferenceClick.
		callthroughPreference.setOnPreferenceClickListener(new CallthroughPreferenceListener(this));

		// The ringtone checkboxes are registered with this activity so that toggling one re-runs
		// the matching enablement update in onPreferenceClick.
		useVippieRingtone = (CheckBoxPreference) root.findPreference("settings_use_vippie_ringtone");
		if (useVippieRingtone != null) {
			useVippieRingtone.setOnPreferenceClickListener(this);
		}

		useVippieSmsRing = (CheckBoxPreference) root.findPreference("settings_use_vippie_sms_ring");
		if (useVippieSmsRing != null) {
			useVippieSmsRing.setOnPreferenceClickListener(this);
		}

		// An initial pass, so each ringtone picker's enabled state matches its checkbox before the
		// user touches anything.
		updateRingtoneState();
		updateSmsRingtoneState();

		updateSummaries();

		refreshXmppServers();
	}

	/**
	 * Shows each text preference's value as its summary, or its default summary string when the
	 * value is null or empty, and shows each list preference's selected entry label. Every lookup
	 * is null-checked, so keys removed in setupPreferences are skipped. Example: an empty
	 * settings_key_sip_port shows settings_key_sip_port_summary, and "5060" shows 5060.
	 */
	private void updateSummaries() {
		PreferenceScreen root = getPreferenceScreen();
		SharedPreferences pref = root.getSharedPreferences();
		String username = pref.getString("settings_key_user_name", "");
		Preference usernamePref = root.findPreference("settings_key_user_name");
		if (usernamePref != null) {
			usernamePref.setSummary((isBlank(username)) ? getString(R.string.settings_key_user_name_summary) : username);
		}

		username = pref.getString("settings_key_display_name", "");
		usernamePref = root.findPreference("settings_key_display_name");
		if (usernamePref != null) {
			usernamePref.setSummary((isBlank(username)) ? getString(R.string.settings_key_display_name_summary) : username);
		}

		String server = pref.getString("settings_key_sip_server", "");
		Preference serverPref = root.findPreference("settings_key_sip_server");
		if (serverPref != null) {
			serverPref.setSummary((isBlank(server)) ? getString(R.string.settings_key_server_summary) : server);
		}

		String port = pref.getString("settings_key_sip_port", "");
		Preference portPref = root.findPreference("settings_key_sip_port");

		if (portPref != null) {
			portPref.setSummary((isBlank(port)) ? getString(R.string.settings_key_sip_port_summary) : port);
		}

		// A list preference shows its entry label rather than the stored value; getEntry returns
		// null when the value matches no entry, which leaves the summary empty.
		ListPreference listPref = (ListPreference) root.findPreference("settings_key_transport");
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

		listPref = (ListPreference) root.findPreference("settings_key_call_security_mode");
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

		listPref = (ListPreference) root.findPreference("settings_key_dtmf_mode");
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

		listPref = (ListPreference) root.findPreference("settings_key_message_type");
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

		String authUsername = pref.getString("settings_key_auth_user_name", "");
		usernamePref = root.findPreference("settings_key_auth_user_name");
		if (usernamePref != null) {
			usernamePref.setSummary((isBlank(authUsername)) ? getString(R.string.settings_key_auth_user_name_summary) : authUsername);
		}

		String authPro = pref.getString("settings_key_outbound_proxy", "");
		Preference authProPref = root.findPreference("settings_key_outbound_proxy");

		if (authProPref != null) {
			authProPref.setSummary((isBlank(authPro)) ? getString(R.string.settings_key_outbound_proxy_summary) : authPro);
		}

		listPref = (ListPreference) root.findPreference("settings_key_stun_mode");
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

		String stunServer = pref.getString("settings_key_stun_server", "");
		Preference stunServerPref = root.findPreference("settings_key_stun_server");

		if (stunServerPref != null) {
			stunServerPref.setSummary((isBlank(stunServer)) ? getString(R.string.settings_key_stun_server_summary) : stunServer);
		}

		String turnServer = pref.getString("settings_key_turn_server", "");
		Preference turnServerPref = root.findPreference("settings_key_turn_server");

		if (turnServerPref != null) {
			turnServerPref.setSummary((isBlank(turnServer)) ? getString(R.string.settings_key_turn_server_summary) : turnServer);
		}

		String turnRealm = pref.getString("settings_key_turn_realm", "");
		Preference turnRealmPref = root.findPreference("settings_key_turn_realm");

		if (turnRealmPref != null) {
			turnRealmPref.setSummary((isBlank(turnRealm)) ? getString(R.string.settings_key_turn_realm_summary) : turnRealm);
		}

		String turnUser = pref.getString("settings_key_turn_username", "");
		Preference turnUserPref = root.findPreference("settings_key_turn_username");

		if (turnUserPref != null) {
			turnUserPref.setSummary((isBlank(turnUser)) ? getString(R.string.settings_key_turn_user_summary) : turnUser);
		}

		String turnPass = pref.getString("settings_key_turn_realm", "");
		Preference turnPassPref = root.findPreference("settings_key_turn_realm");

		if (turnPassPref != null) {
			turnPassPref.setSummary((isBlank(turnPass)) ? getString(R.string.settings_key_turn_pass_summary) : turnPass);
		}

		listPref = (ListPreference) root.findPreference("settings_key_sip_presence");
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

		String presenceStatus = pref.getString("settings_key_sip_presence_status", "");

		listPref = (ListPreference) root.findPreference("settings_key_sip_presence_publish_method");
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

		String voice = pref.getString("settings_key_voice", "");
		usernamePref = root.findPreference("settings_key_voice");

		if (usernamePref != null) {
			usernamePref.setSummary((isBlank(voice)) ? getString(R.string.settings_key_voice_summary) : voice);
		}

		listPref = (ListPreference) root.findPreference("settings_key_default_call");
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

		listPref = (ListPreference) root.findPreference("settings_key_video_bps");
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

		listPref = (ListPreference) root.findPreference("settings_key_video_res");
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

		listPref = (ListPreference) root.findPreference("settings_key_video_fps");
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

		listPref = (ListPreference) root.findPreference("settings_key_native_call_mode");
		if (listPref != null) {
			listPref.setSummary(listPref.getEntry());
		}

		updateExtraSummaries();
	}

	/**
	 * findPreference on the root searches nested screens, so both keys can sit at any depth;
	 * nothing happens when the screen is absent.
	 */
	private void removePreferenceFromScreen(String prefKey, String screenKey, PreferenceScreen root) {

		PreferenceScreen screenPreference = (PreferenceScreen) root.findPreference(screenKey);

		if (screenPreference != null) {
			screenPreference.removePreference(root.findPreference(prefKey));
		}
	}

	private void updateExtraSummaries() {
	}

	private void refreshXmppServers() {
	}

	/**
	 * Only null and "" count as blank, so a value made only of spaces is shown as the summary.
	 */
	private boolean isBlank(String strVal) {
		return strVal == null || strVal.equals("");
	}

	/**
	 * Sends each click, by key, to a dialog, a web page, or a ringtone enablement update. A
	 * checkbox has already toggled when this runs, so the ringtone updates read its new state.
	 * Returning false lets the framework go on with its usual click handling.
	 */
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		if ("settings_deactivate_acount".equals(key)) {
			showDeactivateDialog();
		} else if ("settings_logout_acount".equals(key)) {
			showLogoutDialog();
		} else if ("settings_key_website".equals(key)) {
			openWebsite();
		} else if ("settings_key_legal".equals(key)) {
			openEula();
		} else if ("settings_use_vippie_ringtone".equals(key)) {
			updateRingtoneState();
		} else if ("settings_use_vippie_sms_ring".equals(key)) {
			updateSmsRingtoneState();
		}

		return false;
	}

	/**
	 * Disables the SMS ringtone picker while the app's own SMS ring checkbox is checked; returns
	 * early when the picker was removed on unsupported devices.
	 */
	private void updateSmsRingtoneState() {
		CheckBoxPreference useVippieRingtone =
				(CheckBoxPreference) this.findPreference("settings_use_vippie_sms_ring");
		Preference ringToneSelection = this.findPreference("settings_sms_key_ringtone");
		if (ringToneSelection == null) {
			return;
		}
		ringToneSelection.setEnabled(!useVippieRingtone.isChecked());
	}

	/**
	 * Same rule for the call ringtone picker. That picker is not removed here, so both keys must
	 * exist.
	 */
	private void updateRingtoneState() {
		CheckBoxPreference useVippieRingtone =
				(CheckBoxPreference) this.findPreference("settings_use_vippie_ringtone");
		Preference ringToneSelection = this.findPreference("settings_key_ringtone");
		ringToneSelection.setEnabled(!useVippieRingtone.isChecked());
	}

	/**
	 * Yes goes to LogoutConfirmListener and Cancel goes to CancelDialogListener; both get this
	 * activity.
	 */
	public void showLogoutDialog() {
		AlertDialog.Builder confirmDeactivation = new AlertDialog.Builder(this);
		confirmDeactivation.setTitle(R.string.settings_logout_title);

		confirmDeactivation.setMessage(getString(R.string.settings_logout_msg));

		confirmDeactivation.setPositiveButton(R.string.button_yes, new LogoutConfirmListener(this));
		confirmDeactivation.setNegativeButton(R.string.button_cancel, new CancelDialogListener(this));

		AlertDialog dialog = confirmDeactivation.create();

		dialog.show();
	}

	private void registerLogoutReceiver() {
		IntentFilter logoutFilter = new IntentFilter(LOGOUT_XMPP_INTENT_PUSH);

		this.registerReceiver(logoutReceiver, logoutFilter);
	}

	/**
	 * Must pair with registerLogoutReceiver, because Android throws IllegalArgumentException when
	 * unregistering a receiver that is not registered; onResume and onPause keep the two calls
	 * balanced.
	 */
	private void unregisterLogoutReceiver() {
		this.unregisterReceiver(logoutReceiver);
	}

	/**
	 * Yes is handled by ConfirmDialogListener and Cancel by DismissDialogListener; both get this
	 * activity.
	 */
	public void showDeactivateDialog() {

		AlertDialog.Builder confirmDeactivation = new AlertDialog.Builder(this);
		confirmDeactivation.setTitle(R.string.settings_deactivate_title);
		confirmDeactivation.setMessage(getString(R.string.settings_deactivate_msg));
		confirmDeactivation.setPositiveButton(R.string.button_yes, new ConfirmDialogListener(this));
		confirmDeactivation.setNegativeButton(R.string.button_cancel, new DismissDialogListener(this));

		AlertDialog dialog = confirmDeactivation.create();

		dialog.show();
	}

	/**
	 * Static, so any Context can open the dialer_website URI with ACTION_VIEW.
	 */
	public static void launchWebsite(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.dialer_website)));
		context.startActivity(intent);
	}

	private void openWebsite() {
		launchWebsite(context);
	}

	/**
	 * Passes the EULA URI and a zoom flag to SimpleWebView as intent extras.
	 */
	private void openEula() {
		String uri = getString(R.string.dialer_eula);

		Intent intent = new Intent(this, SimpleWebView.class);
		SimpleWebView.putUriExtra(intent, uri);
		SimpleWebView.putZoomingExtra(intent, true);
		startActivity(intent);
	}

	/**
	 * Sets the launch-main flag before signalling the handler, so the flag is already set when
	 * message 1 is processed.
	 */
	final void onLogoutComplete() {
		VippieApplication.setLaunchMainPending(true);

		notifyHandler();
	}


	/**
	 * Runs DeactivateRunnable on a new thread, so its work stays off the calling thread.
	 */
	final void startDeactivation() {
		new Thread(new DeactivateRunnable(this)).start();
	}

	/**
	 * Posting instead of sending directly makes message 1 go out from the handler's own thread,
	 * even when this is called from a background thread.
	 */
	final void notifyHandler() {
		uiHandler.post(new PostMessageRunnable(this));
	}

	/**
	 * Posts the login as field "l" and the password as field "p", then returns the raw response
	 * text. Any exception is logged and gives null, so callers must treat null as failure.
	 */
	final String requestDeactivation() {
		List<BasicNameValuePair> data = new ArrayList(2);
		String responseStr = null;

		AccountSettings settings = VippieApplication.getSettings();

		data.add(new BasicNameValuePair("l", settings.getLogin()));
		data.add(new BasicNameValuePair("p", settings.getPassword()));

		FastPostHttp fph = new FastPostHttp();

		try {
			responseStr = fph.post(data, "https://portal.example/emcd2/remove.ashx");
		} catch (Exception e) {
			Logger.debug("Error deactivating account ", e);
		}

		return responseStr;
	}

	/**
	 * Queues SettingsFinishRunnable on uiHandler, so it runs on the handler's thread after the
	 * reset steps.
	 */
	private void postResetRunnable() {
		uiHandler.post(new SettingsFinishRunnable(this));
	}

	/**
	 * Resets the settings store, saves it and mirrors it into the default SharedPreferences;
	 * without the mirror, onPause would load the old preference values back into the store. Local
	 * data is then cleared step by step, and the finish runnable is queued last.
	 */
	public void deactivateDialer() {
		Logger.warn("VippieApplication: deactivating dialer! ");

		SettingsManager settingsStore = VippieApplication
				.getSettings().getSettingsStore();
		settingsStore.resetAll();
		settingsStore.save();
		settingsStore
				.saveToPreferences(PreferenceManager
						.getDefaultSharedPreferences(this));

		Logger.warn("VippieApplication: clearing database! ");
		clearDatabase();

		Logger.warn("VippieApplication: clearing folders! ");
		clearFolders();

		clearCallHistory();

		resetRegistration();

		clearVoicemail();

		postResetRunnable();
	}

	/**
	 * Only sets the application's reconnect-pending flag.
	 */
	private void clearDatabase() {
		VippieApplication.setReconnectPending(true);
	}

	/**
	 * Initializes a RegistrationHandler for this activity with "-1", then clears its state before
	 * committing, so the cleared state is the one that gets committed.
	 */
	private void resetRegistration() {
		RegistrationHandler rh = new RegistrationHandler(this);
		rh.initialize("-1");
		rh.clearState();
		rh.commitState();
	}

	private void clearFolders() {
	}

	/**
	 * Calls clear on the resolver from the SIP manager.
	 */
	private void clearCallHistory() {
		SipAccount2 sipAccount = VippieApplication.getSipManager();

		sipAccount.getResolver().clear();
	}

	/**
	 * A static call, so no voicemail screen has to be open.
	 */
	private void clearVoicemail() {
		MainVoicemailActivity.clearVoicemails();
	}
}
