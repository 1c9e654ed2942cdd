/*
 * Stand-in for the vendor SDK's BaseSiplinkManager (also named SiplinkService): follows the
 * registration state of the account it is attached to and tells the app's manager of each change,
 * so that it can fetch what waited on the server (offline messages, voicemail).
 */
package com.voipswitch.sip;

public abstract class BaseSiplinkManager {

	private SipAccount2 account;
	private boolean linkUp;

	private final SipAccountListener accountListener = new SipAccountListener() {
		@Override
		public void onRegistrationStateChanged(SipAccount2 changed, int state, int previousState, String text) {
			BaseSiplinkManager.this.onRegistrationStateChanged(new RegistrationState());
		}
	};

	public void attach(SipAccount2 account) {
		detach();
		start(account);
		account.addAccountListener(accountListener);
	}

	public void detach() {
		if (account != null) {
			account.removeAccountListener(accountListener);
			reset();
			account = null;
		}
	}

	protected void start(SipAccount2 account) {
		this.account = account;
	}

	protected void reset() {
		linkUp = false;
	}

	protected void onRegistrationStateChanged(RegistrationState state) {
		linkUp = account != null && account.isRegistered();
	}

	/** The server's store of messages that came while offline is not part of this build. */
	protected void fetchOfflineMessages() throws SipException {
		throw new SipException(linkUp ? "no offline message store in this build" : "not registered");
	}

	protected void fetchVoicemail() throws SipException {
		if (account == null) {
			throw new SipException("not attached");
		}
		account.getVoicemailManager().fetchVoicemails();
	}

	public PresenceStatus getStatus(SipUri uri) {
		return account == null ? null : account.getPresenceService().getPresence(uri);
	}
}
