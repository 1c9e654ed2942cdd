/*
 * Drives one call through the SIP service: every action passes the call id set by makeCall or
 * setCallId to the service and wraps any failure in SipException. Raw pjsip states come in through
 * setPjsipState, which keeps the raw value for logging and maps it to the internal state that
 * isCalling, isConnecting and end read. A call starts with id -1, pjsip state 0 and a non-null
 * uri, and most actions need a real id first.
 */
package com.calrevex.one.sip;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.service.IRemoteSipService;
import com.voipswitch.sip.AbstractSipCall;
import com.voipswitch.sip.SipException;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

/**
 * This is a realisation of SipCall object in PjSip. Translation from native pjsip object is made with IRemoteSipService.
 * This class knows about call state in pjsip terminology, which is mapped to internal SipCall callStates.
 *
 */
public class PjSipCall extends AbstractSipCall {

	/**
	 * The call id starts at -1, which end() and getCallInfo() treat as no pjsip call yet.
	 */
	protected PjSipCall(final SipUri uri_, final int direction, final boolean isVideoCall) {
		super(direction);
		setCallId(-1);
		setVideoRequested(isVideoCall);

		pjsipState = 0;

		// The id and video flag are already set when a null uri throws, and the error is a bare
		// NullPointerException, not SipException.
		if (null == uri_) {
			throw new NullPointerException();
		}
		setUri(uri_);
	}

	/**
	 * Only toString reads the raw value, through stateName; e.g. raw 5 logs as CONFIRMED while the
	 * internal state becomes 4.
	 */
	protected int pjsipState;

	@Override
	public String toString() {
		return String.format("SipCall uri: %s id: %d pjsip_state: %s state: %s type: %d, isVideoRequested: %b", getUri(), getCallId(), stateName(pjsipState), getStateName(getState()),
				getType(), isVideoRequested());
	}

	/**
	 * On success the id is both stored on the call and returned to the caller, e.g. 3 is kept and
	 * returned.
	 */
	public int makeCall() throws SipException {
		int id;
		try {
			Logger.debug("SipCall making " + toString());

			// Any exception, including from a null service, is wrapped in SipException.
			id = getService2().getAccountStateWithFlags(getUri().getUriStringWithScheme(), isVideoRequested(), false);
			setCallId(id);

			Logger.info("SipCall - makeCall - assigned call id: " + id);
		} catch (final Exception e) {
			throw new SipException(e);
		}
		// A negative id is already stored on the call when this throws.
		if (id < 0) {
			throw new SipException("PJSipCall: id < 0");
		}
		return id;
	}

	@Override
	public void accept(final boolean isVideoLinkRequested_) throws SipException {

		try {
			Logger.debug("SipCall accepting " + toString());

			// Only an incoming call that is not yet accepted can be accepted. This exception is
			// wrapped again by the catch below.
			if (!isIncoming() || isAccepted()) {
				throw new SipException("Cant accept call: " + toString());
			}

			// The answer's video choice goes to the service together with the call id; accept
			// itself changes no local state.
			getService2().setFlag(getCallId(), isVideoLinkRequested_);

		} catch (final Exception e) {
			Logger.error("SipCall error while accepting call: " + e);
			throw new SipException(e);
		}
	}

	@Override
	public void end() throws SipException {
		try {
			Logger.debug("SipCall ending " + toString());

			// With id -1 there is no pjsip call to end, so the caller gets SipException.
			if (getCallId() == -1) {
				throw new SipException();
			}
			// Outgoing, accepted or already-ended calls move to state 5 and notify listeners
			// before the service call. An unaccepted incoming call takes the other branch.
			if (!isIncoming() || isAccepted() || isEnded()) {
				setState(5);

				fireStateChange(4, getState());
				getService2().setMode(getCallId());
			} else
				getService2().selectId(getCallId());
		} catch (final Exception e) {
			throw new SipException(e);
		}

	}

	@Override
	public String getCallInfo() {
		String callInfo = null;
		try {
			Logger.debug("SipCall callInfoFromPJSIP " + toString());

			// An unset id drops into the catch, and toString() is returned instead.
			if (getCallId() == -1)
				throw new SipException();
			// The service's text is returned as it is; only a failure, not an empty answer, falls
			// back to toString.
			callInfo = getService2().getStringForId(getCallId());
		} catch (final Exception e) {
			callInfo = toString();
		}
		return callInfo;
	}

	@Override
	public void transferTo(final SipUri dst) throws SipException {
		try {
			// A null dst fails inside the try and so also reaches the caller as SipException.
			getService2().setStringValue(getCallId(), dst.getUriStringWithScheme());
		} catch (final Exception e) {
			throw new SipException(e);
		}
	}

	@Override
	public void setMuted(final boolean mute) throws SipException {
		// The service is called only on an actual change. The local flag changes only if the
		// service call succeeds.
		if (isMuted() != mute) {
			try {
				getService2().setFlagForId(getCallId(), mute);
				super.setMuted(mute);
			} catch (final Exception e) {
				throw new SipException(e);
			}
		}
	}

	@Override
	public void updateCall() throws SipException {
		try {
			// The flag sent is isCalling, that is, whether the current state is 1.
			getService2().setSelectedFlag(getCallId(), isCalling());
		} catch (final Exception e) {
			Logger.info(e);
			throw new SipException(e);
		}
	}

	@Override
	public void sendInfo(final String info) throws SipException {
		try {
			// The DTMF mode is read from the settings on every send; super.sendInfo runs only
			// after the service call succeeds.
			final int noEncryption = VippieApplication.getSettings().getDtmfMode();
			getService2().setStringValueWithFlag(getCallId(), info, noEncryption);
			super.sendInfo(info);
		} catch (final Exception e) {
			throw new SipException(e);
		}
	}

	@Override
	public void resume() throws SipException {
		try {
			// Resume does nothing unless the call is on hold.
			if (isOnHold()) {
				getService2().setFlagForId(getCallId(), false);
			}
		} catch (final Exception e) {
			throw new SipException(e);
		}
	}

	@Override
	public void hold() throws SipException {
		try {
			// Sends hold without checking the current state, while resume first checks isOnHold.
			getService2().setFlagForId(getCallId(), true);
		} catch (final Exception e) {
			throw new SipException(e);
		}
	}

	// ////////////////////////////////////////////////
	// States & PjSip Helpers !!!
	// ////////////////////////////////////////////////

	void setPjsipState(int state) {
		// The raw pjsip value is kept for toString(), and the mapped value becomes the internal
		// state.
		pjsipState = state;
		setState(toPjsipState(pjsipState));
	}

	/**
	 * Despite its name this stores a status code, not the state; states go through setPjsipState.
	 */
	void setCallState(int state) {
		super.setStatusCode(state);
	}

	@Override
	protected void setCallId(int id) {
		super.setCallId(id);
	}

	@Override
	protected void setAudioState(int state) {
		super.setAudioState(state);
	}

	@Override
	protected void setVideoState(int state) {
		super.setVideoState(state);
	}

	@Override
	protected void resetMedia() {
		super.resetMedia();
	}

	/**
	 * The service is fetched from SipManager on every call and never cached, so each action uses
	 * whatever service is current; a null service fails inside each caller's try block.
	 */
	protected IRemoteSipService getService2() {
		return SipManager.getService();
	}

	// Maps a pjsip call state to the internal call state.
	private int toPjsipState(int state) {
		int mappedState;
		// Pjsip 0 and 1 map to 2, 2 to 1, 3 to 3, 5 to 4, 6 to 5. Anything unknown maps to 0.
		switch (state) {
		case 0:
		case 1:
			mappedState = 2;
			break;
		case 2:
			mappedState = 1;
			break;
		case 3:
			mappedState = 3;
			break;
		case 4:
			// Pjsip 4 is the only value whose result depends on the call's current state, so the
			// same raw value can give different internal states.
			mappedState = mapEarlyState();
			break;
		case 5:
			mappedState = 4;
			break;
		case 6:
			mappedState = 5;
			break;
		default:
			mappedState = 0;
		}

		return mappedState;
	}

	private int mapEarlyState() {
		// Only a current state of 3 becomes 4; any other current state is kept. Example: 3 gives
		// 4, 1 stays 1.
		int state = super.getState();
		
		if (state == 3) {
			state = 4;
		}
		return state;
	}

	/**
	 * Names raw pjsip values, not internal states; toString pairs it with getStateName for the
	 * latter.
	 */
	public static String stateName(final int state) {
		String callStateName = "";
		switch (state) {
		case 0:
			callStateName = "IDLE";
			break;
		case 1:
			callStateName = "CALLING";
			break;
		case 2:
			callStateName = "INCOMING";
			break;
		case 3:
			callStateName = "EARLY";
			break;
		case 4:
			callStateName = "CONNECTING";
			break;
		case 5:
			callStateName = "CONFIRMED";
			break;
		case 6:
			callStateName = "DISCONNECTED";
			break;
		default:
			callStateName = "INVALID!!!";
		}
		return callStateName;
	}

	@Override
	public boolean isCalling() {
		// Internal 1 is set by setPjsipState for pjsip 2, or for pjsip 4 when the state was
		// already 1.
		return super.getCurrentState() == 1;
	}

	@Override
	public boolean isConnecting() {
		// Internal states 2 and 3 both count as connecting.
		return super.getCurrentState() == 2 || super.getCurrentState() == 3;
	}
	
	@Override
	public void retrieveQuality(final com.voipswitch.media.audio.quality.QualityCallback notify) {
		// Any exception, including a ClassCastException when notify is not a QualityInfoCallback,
		// ends in notify.onFailure().
		try {
			// The quality text comes from the same getStringForId call that getCallInfo uses.
			final String quality = getService2().getStringForId(getCallId());
			Logger.verbose("SipCall callInfo: " + quality);
			((com.voipswitch.media.audio.quality.QualityInfoCallback) notify).onQualityInfo(quality);
		} catch (Exception e) {
			Logger.info("SipCall Quality retrieve error: ", e);
			notify.onFailure();
		}
	}

}
