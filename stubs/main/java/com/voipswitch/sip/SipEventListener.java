/*
 * Stand-in for the vendor SDK's SipEventListener: SIP stack events (presence, messages, INFO,
 * registration status). Each app listener implements its own subset, so every callback has a
 * default that ignores the event.
 */
package com.voipswitch.sip;

public interface SipEventListener {

	default void onCallError(SipUri uri, int code, String text) { }

	default void onCallsChanged() { }

	default void onMessageReceived(SipUri from, String body) { }

	default void onPresenceHasAlc(SipUri uri, String alc) { }

	default void onPresenceStatusChanged(SipUri uri, int status, String note) { }

	default void onRefresh() { }

	default void onRegistrationStatusChanged(SipUri uri, int status, String text) { }

	default void onSipError(SipUri uri, int code, String text) { }

	default void onSipInfoReceived(SipUri from, String info) { }

	default void onSipPresenceUpdate(SipUri uri, String body) { }

	default void onSipStateChanged() { }

	default void onSipStatusChanged(SipUri uri, int status, String text) { }

	default void onSipStopped() { }

	default void onStatusChanged() { }

	default void onVphReceived(SipUri from, String body) { }
}
