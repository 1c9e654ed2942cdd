/*
 * Stand-in for the vendor SDK's SipAccount2: the SIP account and manager the app talks to (its
 * SipManager, through BaseSipManager). Life cycle, registration state, account listeners and the
 * managers of calls, messages, presence, audio and voicemail.
 */
package com.voipswitch.sip;

public interface SipAccount2 {

	void open(boolean autoRegister) throws SipStartException;

	void close();

	void startup(boolean fromPush);

	void shutdown();

	void register() throws SipException;

	void unregister() throws SipException;

	void unregisterNow() throws SipException;

	void reregister();

	void refreshService();

	boolean isActive();

	boolean isRegistered();

	boolean isRegistering();

	boolean isLoggedIn();

	boolean isPushMode();

	boolean isPushHandled();

	boolean isStartedFromPush();

	void setEndingCall(boolean ending) throws SipException;

	void setPendingSipCall(boolean pending);

	void addListener(SipAccountListener listener);

	void removeListener(SipAccountListener listener);

	void addAccountListener(SipAccountListener listener);

	void removeAccountListener(SipAccountListener listener);

	AutoRegister getAutoRegister();

	SipAccount getAccount();

	SipAccount getCallsManager();

	SipAccount getCallManager();

	<T extends BaseAudioManager> T getAudioManager();

	BaseAudioManager getRegistrationManager();

	BaseAudioManager getSoundPlayer();

	BaseCodecConfig getCodecManager();

	BaseMessagesManager getMessagesManager();

	BaseMessagesManager getMessageService();

	BaseMwiManager getNotifier();

	BaseMwiManager getVoicemailControl();

	BaseMessagesManager getFeatures();

	PushNotifier getPushNotifier();

	BaseSiplinkManager getPresenceManager();

	SipPresenceService getStack();

	SipPresenceService getPresenceService();

	SipPresenceService reloadSettings();

	SipEventManager getEventManager();

	SipEventManager getCallEvents();

	SipSession getSession();

	VoicemailManager getVoicemailManager();

	VpsClient getXmppConnection();

	<T> T getAttachmentManager();

	<T> T getAvatarLoader();

	<T> T getContactRoutes();

	<T> T getContactsCache();
}
