// Stand-in for the vendor SDK's account settings interface (com.voipswitch.settings.AccountSettings,
// also named com.voipswitch.account/config/e.AccountSettings by the app), written from the app's calls
// and from what its SettingsManagerImpl (through SettingsHost) implements. The default methods are the
// names callers use for a setting that the implementation keeps under another name.
package com.voipswitch.settings;

import com.voipswitch.engine.VideoSize;
import com.voipswitch.sip.SipUri;

public interface AccountSettings {

	String getUserName();

	String getUsername();

	String getPassword();

	String getDisplayName();

	String getAuthUserName();

	String getRegistrationUsername();

	/** The phone number the account was registered with. */
	String getPhoneNumber();

	String getSipServer();

	void setSipServer(String server);

	int getSipPort();

	SipUri getSipUri();

	String getOutboundProxy();

	String getCountryCode();

	String getSipPresenceStatus();

	void setSipPresenceStatus(String value);

	boolean isPresencePublishDefault();

	int getStunMode();

	String getStunUsername();

	boolean isTurnSupported();

	boolean isTurnEnabled();

	boolean isForcedTurn();

	String getTurnServer();

	String getTurnRealm();

	String getTurnUsername();

	String getTurnPassword();

	boolean isContactRewriteAllowed();

	int getDefaultCall();

	int getDtmfMode();

	int getSecureMode();

	int getSrtpMode();

	int getMessageType();

	int getAudioBitrate();

	int getVideoCameraMode();

	int getVideoFps();

	VideoSize getVideoResolution();

	boolean isTabletVideoFix();

	boolean isPreviewFlipFix();

	boolean isKeytonesEnabled();

	boolean isVibrationEnabled();

	boolean isNativeCallLog();

	boolean isServiceAutoStart();

	boolean isRegistered2();

	boolean isLoggedIn();

	boolean isFirstAvatarCheck();

	boolean isProfileAvatarChecked();

	boolean isIntroShown();

	boolean isUseVippieRingtone();

	boolean isUseVippieSmsRing();

	Boolean getPushNotificationsEnabled();

	Boolean getPopUpNotifications();

	String getLogSenderEmail();

	void setLogSenderEmail(String email);

	String getMyProfileAlc();

	void setMyProfileAlc(String value);

	boolean isVoicemailEnabled();

	void setVoicemailEnabled(boolean enabled);

	String getVoicemailSendEmail();

	void setVoicemailSendEmail(String email);

	default String getLogin() {
		return getUserName();
	}

	default String getUser() {
		return getUserName();
	}

	default String getAccountNumber() {
		return getUserName();
	}

	default boolean isVerified() {
		return isRegistered2();
	}

	default boolean isRegistrationEnabled() {
		return isLoggedIn();
	}

	/** The voicemail greeting lives on the provider's voicemail server, which this stand-in does not reach. */
	default boolean isGreetingRecorded() {
		return false;
	}

	default String getStatusText() {
		return getSipPresenceStatus();
	}

	default void setStatusText(String text) {
		setSipPresenceStatus(text);
	}

	/** The last-change time of the user's own avatar. */
	default String getMyAvatarTimestamp() {
		return getMyProfileAlc();
	}

	default void setMyAvatarTimestamp(String timestamp) {
		setMyProfileAlc(timestamp);
	}

	/** The user's own avatar is known by its last-change time; empty when there is none. */
	default String getAvatarId() {
		return getMyProfileAlc();
	}

	default String getAvatarPath() {
		return getMyProfileAlc();
	}

	default void setAvatarTimestamp(String timestamp) {
		setMyProfileAlc(timestamp);
	}

	default boolean isSoundEnabled() {
		return isKeytonesEnabled();
	}

	default String getUserId() {
		return getUserName();
	}

	default String getAuthId() {
		return getAuthUserName();
	}

	default String getHost() {
		return getSipServer();
	}

	default int getPort() {
		return getSipPort();
	}

	default String getStatus() {
		return getSipPresenceStatus();
	}

	default void setStatus(String status) {
		setSipPresenceStatus(status);
	}

	default String getVoicemailEmail() {
		return getVoicemailSendEmail();
	}

	default void setVoicemailEmail(String email) {
		setVoicemailSendEmail(email);
	}

	default boolean isDialpadSoundsEnabled() {
		return isKeytonesEnabled();
	}

	default boolean isDialpadVibrationEnabled() {
		return isVibrationEnabled();
	}

	default boolean isAvatarChecked() {
		return isProfileAvatarChecked();
	}
}
