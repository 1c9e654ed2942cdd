/* Stand-in for the vendor SDK's SipCallListener: per-call events from the calls manager (SipAccount). */
package com.voipswitch.sip;

public interface SipCallListener {

	default void onActiveCallChanged(SipCall call) { }

	default void onCallConfirmed(SipCall call) { }

	default void onCallDTMF(SipCall call, String digits) { }

	default void onCallEnded(SipCall call) { }

	default void onCallRemoteVideoOffer(SipCall call) { }

	default void onCallRinging(SipCall call) { }

	default void onCallTransfer(SipCall call, SipUri target) { }

	default void onCallTransferBetween(SipCall call, SipCall other) { }

	default void onCallVideoMediaStateChanged(SipCall call, int state) { }

	default void onConferenceEnd(SipConference conference) { }

	default void onConferenceStart(SipConference conference) { }

	default void onIncomingCall(SipCall call) { }

	default void onOutgoingCall(SipCall call) { }

	default void postCallsUpdate(SipCall[] calls, SipCall activeCall) { }
}
