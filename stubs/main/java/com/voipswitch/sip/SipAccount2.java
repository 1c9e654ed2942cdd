/*
 * Stand-in for the vendor SDK's SipAccount2: the SIP account and manager the app talks to (its
 * SipManager, through BaseSipManager). Life cycle, registration state, account listeners and the
 * managers of calls, messages, presence, audio and voicemail.
 */
package com.voipswitch.sip;

import com.calrevex.one.features.attachment.AttachmentInfo;
import com.calrevex.one.features.avatar.AvatarLoader;
import com.calrevex.one.sip.ContactRoutes;
import com.calrevex.one.sip.SipAudioManager;
import com.calrevex.one.sip.SipServersManager;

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

	SipAudioManager getAudioManager();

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

	AttachmentInfo getAttachmentManager();

	AvatarLoader getAvatarLoader();

	/** The avatars of the user and the contacts: also reached under the names below. */
	AvatarLoader getAvatarManager();

	AvatarLoader getAvatarRegistry();

	AvatarLoader getMessageStore();

	AvatarLoader getUserDirectory();

	AvatarLoader getProfileStore();

	AvatarLoader getAddressBook();

	ContactRoutes getNumberUtils();

	SipServersManager getServersManager();

	ContactRoutes getContactRoutes();

	ContactRoutes getContactsCache();

	/** The attachment transfers (uploads and downloads of message attachments). */
	AttachmentInfo getCallsLog();
}
