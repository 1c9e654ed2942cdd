/*
 * Stand-in for the vendor SDK's SipCallStateListener: call state changes reported by the calls
 * manager. Each app listener implements its own subset, so every callback has a default.
 */
package com.voipswitch.sip;

public interface SipCallStateListener {

	default void onCallInfo(SipCallInfo info) { }

	default void onCallStateChanged(int oldState, int newState) { }

	default void onCallUpdated(SipCallInfo info) { }

	default void onSipDisconnected() { }

	default void onSipEvent() { }

	default void onStateChanged(int oldState, int newState) { }
}
