/*
 * Stand-in for the vendor SDK's SipAccountListener: life cycle and registration events of the SIP
 * account. Each app listener implements its own subset, so every callback has a default that
 * ignores the event. Registration callbacks get (account, state, previous state, text).
 */
package com.voipswitch.sip;

public interface SipAccountListener {

	default void onAccountAdded(SipAccount2 account) { }

	default void onAccountChanged(SipAccount2 account) { }

	default void onAccountCreated(SipAccount2 account) { }

	default void onAccountDestroyed(SipAccount2 account) { }

	default void onAccountError(SipAccount2 account, int state, int previousState, String text) { }

	default void onAccountReady(SipAccount2 account) { }

	default void onAccountRegistered(SipAccount2 account) { }

	default void onAccountRemoved(SipAccount2 account) { }

	default void onAccountStarted(SipAccount2 account) { }

	default void onAccountStopped(SipAccount2 account) { }

	default void onAccountUnregistered(SipAccount2 account) { }

	default void onAccountUpdated(SipAccount2 account) { }

	default void onClose(SipAccount2 account) { }

	default void onOpen(SipAccount2 account) { }

	default void onReady(SipAccount2 account) { }

	default void onRegistered(SipAccount2 account) { }

	default void onRegistering(SipAccount2 account) { }

	default void onRegistrationFailed(SipAccount2 account) { }

	default void onRegistrationResult(SipAccount2 account, int state, int previousState, String text) { }

	default void onRegistrationStarted(SipAccount2 account) { }

	default void onRegistrationState(SipAccount2 account, int state, int previousState, String text) { }

	default void onRegistrationStateChanged(SipAccount2 account, int state, int previousState, String text) { }

	default void onRelease(SipAccount2 account) { }

	default void onUnregistered(SipAccount2 account) { }

	default void onUnregistering(SipAccount2 account) { }
}
