/*
 * Forwards each SipCallListener callback unchanged to the method of the same name on a
 * BaseCallingActivity, so the activity gets SIP call events without implementing the listener
 * itself. There is no filtering, reordering or thread switch here: each activity method runs on
 * whatever thread calls the bridge. Arguments, including null, pass straight through.
 */
package com.calrevex.one.dialer;

import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipCallListener;
import com.voipswitch.sip.SipConference;
import com.voipswitch.sip.SipUri;

class SipCallListenerBridge implements SipCallListener {

	final BaseCallingActivity contentView;

	SipCallListenerBridge(final BaseCallingActivity contentView) {
		this.contentView = contentView;
	}

	@Override
	public void onOutgoingCall(final SipCall call) {
		contentView.onOutgoingCall(call);
	}

	@Override
	public void onIncomingCall(final SipCall call) {
		contentView.onIncomingCall(call);
	}

	@Override
	public void onCallRinging(final SipCall call) {
		contentView.onCallRinging(call);
	}

	@Override
	public void onCallConfirmed(final SipCall call) {
		contentView.onCallConfirmed(call);
	}

	@Override
	public void onCallEnded(final SipCall call) {
		contentView.onCallEnded(call);
	}

	@Override
	public void onCallDTMF(final SipCall call, final String dtmf) {
		contentView.onCallDTMF(call, dtmf);
	}

	@Override
	public void onCallVideoMediaStateChanged(final SipCall call, final int videoMediaState) {
		contentView.onCallVideoMediaStateChanged(call, videoMediaState);
	}

	@Override
	public void onCallRemoteVideoOffer(final SipCall call) {
		contentView.onCallRemoteVideoOffer(call);
	}

	@Override
	public void onActiveCallChanged(final SipCall call) {
		contentView.onActiveCallChanged(call);
	}

	@Override
	public void onCallTransfer(final SipCall call, final SipUri remoteUri) {
		// Passes both the call and the remote URI it is being transferred to.
		contentView.onCallTransfer(call, remoteUri);
	}

	@Override
	public void onCallTransferBetween(final SipCall call, final SipCall targetCall) {
		// Passes the source call and the target call for a transfer between two calls.
		contentView.onCallTransferBetween(call, targetCall);
	}

	@Override
	public void onConferenceStart(final SipConference conference) {
		contentView.onConferenceStart(conference);
	}

	@Override
	public void onConferenceEnd(final SipConference conference) {
		contentView.onConferenceEnd(conference);
	}

	@Override
	public void postCallsUpdate(final SipCall[] calls, final SipCall activeCall) {
		// Passes the call array and the active call together in one call.
		contentView.postCallsUpdate(calls, activeCall);
	}
}
