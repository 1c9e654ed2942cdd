/*
 * Stand-in for the vendor SDK's BaseSipManager: the base of the app's SipManager. It keeps the
 * account listeners, the registration state (the last SIP status: 200 registered, 0 none, other
 * values failures) and the opened / ready state, and tells the listeners of every change. The app
 * starts the SIP service, talks to it and gives the managers (calls, audio, messages, ...).
 */
package com.voipswitch.sip;

import com.calrevex.one.features.attachment.AttachmentInfo;
import com.calrevex.one.features.avatar.AvatarLoader;
import com.calrevex.one.sip.ContactRoutes;
import com.calrevex.one.sip.SipAudioManager;
import com.calrevex.one.sip.SipServersManager;
import com.voipswitch.util.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseSipManager implements SipAccount2 {

	private final List<SipAccountListener> listeners = new CopyOnWriteArrayList<SipAccountListener>();
	private final AutoRegister autoRegister = new AutoRegister();
	private final SipEventManager eventManager = new SipEventManager();
	private final SipSession session = new SipSession(this);
	private final VoicemailManager voicemailManager = new VoicemailManager();
	private final VpsClient vpsClient = new VpsClient();
	private final PushNotifier pushNotifier = new PushNotifier();
	private int regState;
	private boolean registering;
	private boolean active;
	private boolean startedFromPush;
	private boolean pushHandled;
	private boolean endingCall;

	/** Counts the incoming calls that ended unanswered, and passes calls changes to the event listeners. */
	private final SipCallListener callWatcher = new SipCallListener() {
		@Override
		public void onCallEnded(SipCall call) {
			if (call.isIncoming() && call instanceof AbstractSipCall && !((AbstractSipCall) call).isAccepted()) {
				eventManager.addMissedCall();
			}
		}

		@Override
		public void postCallsUpdate(SipCall[] calls, SipCall activeCall) {
			eventManager.fireCallsChanged();
		}
	};

	public abstract SipAccount getCallsManager();

	public abstract BaseCodecConfig getAccountsManager();

	public abstract BaseAudioManager getRegistrationManager();

	public abstract BaseMessagesManager getMessagesManager();

	public abstract BaseSiplinkManager getPresenceManager();

	public abstract BaseMwiManager getNotifier();

	public abstract SipPresenceService getStack();

	public abstract SipServersManager getContacts();

	public abstract ContactRoutes getNetworkMonitor();

	public abstract AvatarLoader getFeaturesManager();

	public abstract AttachmentInfo getAttachmentManager();

	public abstract boolean isOpening();

	public abstract boolean isInitialized();

	public abstract void setInitialized(boolean initialized);

	/** Components that listen to the account (SipAccountListener) get its events. */
	protected void addComponent(Object component) {
		if (component instanceof SipAccountListener) {
			addAccountListener((SipAccountListener) component);
		}
	}

	private void fire(Event event) {
		for (SipAccountListener l : listeners) {
			event.to(l);
		}
	}

	private interface Event {
		void to(SipAccountListener listener);
	}

	/** The SIP service is bound: the account is open. */
	protected void onOpen() {
		active = true;
		getCallsManager().addListener(callWatcher);
		fire(l -> {
			l.onOpen(this);
			l.onAccountCreated(this);
		});
	}

	/** The SIP service is ready; registers at once when asked to by getAutoRegister(). */
	public void onServiceReady() {
		setInitialized(true);
		fire(l -> l.onReady(this));
		if (autoRegister.get() && !isRegistered() && !isRegistering()) {
			try {
				register();
			} catch (SipException e) {
				Logger.warn("BaseSipManager auto register failed", e);
			}
		}
	}

	/** The engine set (or changed) its accounts. */
	public void onAccountsChanged() {
		fire(l -> {
			l.onAccountChanged(this);
			l.onAccountReady(this);
		});
	}

	void fireStarted() {
		fire(l -> l.onAccountStarted(this));
	}

	@Override
	public void close() {
		active = false;
		registering = false;
		getCallsManager().removeListener(callWatcher);
		eventManager.fireStopped();
		fire(l -> {
			l.onClose(this);
			l.onAccountStopped(this);
			l.onRelease(this);
			l.onAccountDestroyed(this);
		});
	}

	/** Opens the manager first when it is not open yet. */
	protected void ensureOpen(boolean autoRegister) throws SipException {
		if (!active) {
			try {
				open(autoRegister);
			} catch (SipStartException e) {
				throw new SipException(e);
			}
		}
	}

	/** Forgets the state of the closed session. */
	protected void cleanup() {
		regState = 0;
		setInitialized(false);
	}

	@Override
	public void register() throws SipException {
		registering = true;
		fire(l -> {
			l.onRegistrationStarted(this);
			l.onRegistering(this);
		});
	}

	@Override
	public void unregister() throws SipException {
		fire(l -> l.onUnregistering(this));
	}

	@Override
	public void unregisterNow() throws SipException {
		unregister();
		setRegState(0);
	}

	@Override
	public void reregister() {
		try {
			unregister();
			register();
		} catch (SipException e) {
			Logger.warn("BaseSipManager reregister failed", e);
		}
	}

	/** The network changed: the registration has to be made again. */
	public void networkChanged() throws SipException {
		fire(l -> l.onAccountChanged(this));
	}

	protected void setRegState(int state) {
		onRegStateChanged(state, null);
	}

	/** A registration state reported by the engine (SIP status; 200 is registered). */
	public void onRegStateChanged(int state, String text) {
		final int previous = regState;
		regState = state;
		registering = false;
		eventManager.fireRegistrationStatus(null, state, text);
		fire(l -> {
			l.onRegistrationStateChanged(this, state, previous, text);
			l.onRegistrationState(this, state, previous, text);
			l.onRegistrationResult(this, state, previous, text);
			if (state == 200) {
				l.onRegistered(this);
				l.onAccountRegistered(this);
			} else if (previous == 200) {
				l.onUnregistered(this);
				l.onAccountUnregistered(this);
			}
			if (state != 200 && state != 0) {
				l.onRegistrationFailed(this);
				l.onAccountError(this, state, previous, text);
			}
		});
	}

	@Override
	public boolean isRegistered() {
		return regState == 200;
	}

	@Override
	public boolean isRegistering() {
		return registering;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public boolean isLoggedIn() {
		return isRegistered();
	}

	@Override
	public void startup(boolean fromPush) {
		startedFromPush = fromPush;
		try {
			open(true);
		} catch (SipStartException e) {
			Logger.warn("BaseSipManager startup failed", e);
		}
	}

	@Override
	public void shutdown() {
		close();
	}

	@Override
	public boolean isStartedFromPush() {
		return startedFromPush;
	}

	@Override
	public boolean isPushMode() {
		return startedFromPush && !isRegistered();
	}

	@Override
	public boolean isPushHandled() {
		return pushHandled;
	}

	/** A call announced by push is being handled; once set, the push counts as handled. */
	@Override
	public void setPendingSipCall(boolean pending) {
		if (pending) {
			pushHandled = true;
		}
	}

	@Override
	public void setEndingCall(boolean ending) throws SipException {
		if (ending && getCallsManager().getCalls().length == 0) {
			throw new SipException("no call to end");
		}
		endingCall = ending;
	}

	@Override
	public void addListener(SipAccountListener listener) {
		addAccountListener(listener);
	}

	@Override
	public void removeListener(SipAccountListener listener) {
		removeAccountListener(listener);
	}

	@Override
	public void addAccountListener(SipAccountListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeAccountListener(SipAccountListener listener) {
		listeners.remove(listener);
	}

	@Override
	public AutoRegister getAutoRegister() {
		return autoRegister;
	}

	@Override
	public SipAccount getAccount() {
		return getCallsManager();
	}

	@Override
	public SipAccount getCallManager() {
		return getCallsManager();
	}

	/** The app's audio manager is its registration manager. */
	@Override
	public SipAudioManager getAudioManager() {
		return (SipAudioManager) getRegistrationManager();
	}

	@Override
	public BaseAudioManager getSoundPlayer() {
		return getRegistrationManager();
	}

	@Override
	public BaseCodecConfig getCodecManager() {
		return getAccountsManager();
	}

	@Override
	public BaseMessagesManager getMessageService() {
		return getMessagesManager();
	}

	@Override
	public SipPresenceService getPresenceService() {
		return getStack();
	}

	/** The presence service, which reads the presence settings on each request. */
	@Override
	public SipPresenceService reloadSettings() {
		return getStack();
	}

	@Override
	public SipEventManager getEventManager() {
		return eventManager;
	}

	@Override
	public SipEventManager getCallEvents() {
		return eventManager;
	}

	@Override
	public SipSession getSession() {
		return session;
	}

	@Override
	public VoicemailManager getVoicemailManager() {
		return voicemailManager;
	}

	@Override
	public VpsClient getXmppConnection() {
		return vpsClient;
	}

	@Override
	public AvatarLoader getAvatarLoader() {
		return getFeaturesManager();
	}

	@Override
	public AvatarLoader getAvatarManager() {
		return getFeaturesManager();
	}

	@Override
	public AvatarLoader getAvatarRegistry() {
		return getFeaturesManager();
	}

	@Override
	public AvatarLoader getMessageStore() {
		return getFeaturesManager();
	}

	@Override
	public AvatarLoader getUserDirectory() {
		return getFeaturesManager();
	}

	@Override
	public AvatarLoader getProfileStore() {
		return getFeaturesManager();
	}

	@Override
	public AvatarLoader getAddressBook() {
		return getFeaturesManager();
	}

	@Override
	public ContactRoutes getNumberUtils() {
		return getNetworkMonitor();
	}

	@Override
	public SipServersManager getServersManager() {
		return getContacts();
	}

	@Override
	public ContactRoutes getContactRoutes() {
		return getNetworkMonitor();
	}

	@Override
	public ContactRoutes getContactsCache() {
		return getNetworkMonitor();
	}

	@Override
	public AttachmentInfo getCallsLog() {
		return getAttachmentManager();
	}

	@Override
	public BaseMwiManager getVoicemailControl() {
		return getNotifier();
	}

	@Override
	public BaseMessagesManager getFeatures() {
		return getMessagesManager();
	}

	@Override
	public PushNotifier getPushNotifier() {
		return pushNotifier;
	}
}
