/*
 * Stand-in for the vendor SDK's AbstractSipCall: the state of one call. The app's subclass does the
 * engine actions (accept, end, hold, ...) and sets the state; the calls manager that holds the call
 * is told of each state change. Type 0 is an incoming call, 1 an outgoing one. States: 0 idle,
 * 1 incoming, 2 dialing, 3 ringing, 4 established, 5 ended. Media states: 0 none, 1 active,
 * 2 local hold, 3 remote hold, 4 error.
 */
package com.voipswitch.sip;

import com.voipswitch.media.audio.quality.QualityCallback;

public abstract class AbstractSipCall implements SipCall {

	private static final String[] STATE_NAMES = { "IDLE", "INCOMING", "DIALING", "RINGING", "ESTABLISHED", "ENDED" };

	private final int type;
	private int callId = -1;
	private SipUri uri;
	private int state;
	private int statusCode;
	private int audioState;
	private int videoState;
	private boolean accepted;
	private boolean muted;
	private boolean videoRequested;
	SipAccount owner;

	protected AbstractSipCall(int type) {
		this.type = type;
	}

	public abstract void accept(boolean video) throws SipException;

	public abstract void end() throws SipException;

	public abstract void hold() throws SipException;

	public abstract void resume() throws SipException;

	public abstract void transferTo(SipUri target) throws SipException;

	public abstract void updateCall() throws SipException;

	public abstract String getCallInfo();

	public abstract boolean isCalling();

	public abstract boolean isConnecting();

	public abstract void retrieveQuality(QualityCallback callback);

	protected boolean isParkingCall() {
		return false;
	}

	public int getType() {
		return type;
	}

	public int getCallId() {
		return callId;
	}

	protected void setCallId(int callId) {
		this.callId = callId;
	}

	@Override
	public int getId() {
		return callId;
	}

	@Override
	public SipUri getUri() {
		return uri;
	}

	public void setUri(SipUri uri) {
		this.uri = uri;
	}

	@Override
	public SipUri getRemoteUri() {
		return uri;
	}

	@Override
	public int getState() {
		return state;
	}

	public int getCurrentState() {
		return state;
	}

	/** Sets the state without telling anyone; fireStateChange reports it. */
	public void setState(int state) {
		this.state = state;
		if (state == 4) {
			accepted = true;
		}
	}

	protected void fireStateChange(int oldState, int newState) {
		if (owner != null) {
			owner.onCallStateChanged(this, oldState, newState);
		}
	}

	public String getStateName(int state) {
		return state >= 0 && state < STATE_NAMES.length ? STATE_NAMES[state] : "UNKNOWN";
	}

	protected void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/** The SIP status of an ended call that failed (300 and above), else 0. */
	@Override
	public int getErrorCode() {
		return state == 5 && statusCode >= 300 ? statusCode : 0;
	}

	protected void setAudioState(int audioState) {
		this.audioState = audioState;
	}

	protected void setVideoState(int videoState) {
		this.videoState = videoState;
		if (owner != null) {
			owner.onVideoStateChanged(this, videoState);
		}
	}

	/** A remote video offer: the video stream starts over, and the listeners are asked about it. */
	protected void resetMedia() {
		videoState = 0;
		if (owner != null) {
			owner.onRemoteVideoOffer(this);
		}
	}

	public boolean isMuted() {
		return muted;
	}

	public void setMuted(boolean muted) throws SipException {
		this.muted = muted;
	}

	/** Sends DTMF digits in the call; the listeners of the calls manager hear of them. */
	public void sendInfo(String digits) throws SipException {
		if (owner != null) {
			owner.onDtmf(this, digits);
		}
	}

	public boolean isVideoRequested() {
		return videoRequested;
	}

	public void setVideoRequested(boolean videoRequested) {
		this.videoRequested = videoRequested;
	}

	public boolean isAccepted() {
		return accepted;
	}

	public boolean isEnded() {
		return state == 5;
	}

	@Override
	public boolean isIncoming() {
		return type == 0;
	}

	@Override
	public boolean isOutgoing() {
		return type == 1;
	}

	@Override
	public boolean isOnHold() {
		return audioState == 2;
	}

	@Override
	public boolean isActive() {
		return state == 4 && !isOnHold();
	}

	@Override
	public boolean isEstablished() {
		return state == 4;
	}

	@Override
	public boolean isTerminated() {
		return state == 5;
	}

	@Override
	public boolean isVideo() {
		return videoRequested || videoState == 1;
	}

	/** An incoming call that rings while another call is established. */
	@Override
	public boolean isWaiting() {
		return state == 1 && owner != null && owner.hasEstablishedCallBesides(this);
	}

	@Override
	public boolean isConference() {
		return false;
	}
}
