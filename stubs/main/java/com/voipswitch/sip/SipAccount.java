/*
 * Stand-in for the vendor SDK's SipAccount (also named CallsManager): the calls manager. It keeps
 * the live calls and the active one, passes the app's call actions to the calls, and tells its
 * listeners of every change; it joins calls into a conference and splits it again. The app's
 * subclass creates the engine calls (createCall) and feeds engine events in through handleCallEvent.
 */
package com.voipswitch.sip;

import com.voipswitch.pjsipwrapper.PJSIPWrapper;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SipAccount {

	/** The calls manager of the running app; the last one created. */
	static SipAccount current;

	private final List<SipCall> calls = new ArrayList<SipCall>();
	private SipCall activeCall;
	private final List<SipCallListener> listeners = new CopyOnWriteArrayList<SipCallListener>();
	private final List<SipCallsListener> callsListeners = new CopyOnWriteArrayList<SipCallsListener>();
	private final List<SipCallStateListener> stateListeners = new CopyOnWriteArrayList<SipCallStateListener>();

	protected SipAccount() {
		current = this;
	}

	/** Creates an outgoing call to uri and places it with the engine. */
	protected abstract SipCall createCall(SipUri uri, boolean video) throws SipException;

	public void makeCall(SipUri uri, boolean video) throws CallException {
		SipCall call;
		try {
			call = createCall(uri, video);
		} catch (SipException e) {
			throw new CallException(e);
		}
		addCall(call);
	}

	/** Shows an incoming call that is not yet known to the engine (a call announced by push). */
	public void parkIncomingCall(SipCall call) throws CallException {
		if (!call.isIncoming()) {
			throw new CallException("not an incoming call: " + call);
		}
		addCall(call);
	}

	/** Adds a new call (incoming or outgoing) and tells the listeners. */
	protected void addCall(SipCall call) {
		synchronized (calls) {
			calls.add(call);
			if (call instanceof AbstractSipCall) {
				((AbstractSipCall) call).owner = this;
			}
		}
		for (SipCallListener l : listeners) {
			if (call.isIncoming()) {
				l.onIncomingCall(call);
			} else {
				l.onOutgoingCall(call);
			}
		}
		if (getActiveCall() == null) {
			setActiveCall(call);
		}
		notifyCalls();
	}

	/** Runs an engine event on the call with the given engine id, then reports what changed. */
	public void handleCallEvent(int callId, CallHandler handler) {
		AbstractSipCall call = findCall(callId);
		if (call == null) {
			Logger.warn("SipAccount: no call with id " + callId);
			return;
		}
		int oldState = call.getState();
		handler.handle(call);
		if (call.getState() != oldState) {
			onCallStateChanged(call, oldState, call.getState());
		} else {
			notifyCalls();
		}
	}

	/** The call, also one in a conference, with the given engine id; null if there is none. */
	protected AbstractSipCall findCall(int callId) {
		synchronized (calls) {
			for (SipCall entry : calls) {
				for (SipCall call : membersOf(entry)) {
					if (call instanceof AbstractSipCall && ((AbstractSipCall) call).getCallId() == callId) {
						return (AbstractSipCall) call;
					}
				}
			}
		}
		return null;
	}

	/** The calls an entry of the list stands for: a conference's members, or the call itself. */
	private static List<SipCall> membersOf(SipCall entry) {
		return entry instanceof SipConference ? ((SipConference) entry).members : Collections.singletonList(entry);
	}

	void onCallStateChanged(SipCall call, int oldState, int newState) {
		for (SipCallStateListener l : stateListeners) {
			l.onCallStateChanged(oldState, newState);
		}
		for (SipCallListener l : listeners) {
			if (newState == 3) {
				l.onCallRinging(call);
			} else if (newState == 4) {
				l.onCallConfirmed(call);
			} else if (newState == 5) {
				l.onCallEnded(call);
			}
		}
		if (newState == 5 && !(call.isOutgoing() && call.getErrorCode() > 0)) {
			remove(call);
		}
		notifyCalls();
	}

	/**
	 * Drops an ended call from the list; a failed outgoing call stays until it is hung up. A call
	 * that ends in a conference ends the conference first.
	 */
	private void remove(SipCall call) {
		for (SipCall entry : getCalls()) {
			if (entry != call && membersOf(entry).contains(call)) {
				splitConference((SipConference) entry);
			}
		}
		synchronized (calls) {
			calls.remove(call);
		}
		if (call == getActiveCall()) {
			SipCall[] left = getCalls();
			setActiveCall(left.length > 0 ? left[0] : null);
		}
	}

	/** Joins the calls into a conference, which takes their place in the list and becomes the active call. */
	protected void joinConference(List<SipCall> members) {
		SipConference conference = new SipConference(members);
		synchronized (calls) {
			calls.removeAll(members);
			calls.add(conference);
		}
		setActiveCall(conference);
		for (SipCallListener l : listeners) {
			l.onConferenceStart(conference);
		}
		notifyCalls();
	}

	/** Ends the conference: its calls take its place in the list again, the first one active. */
	protected void splitConference(SipConference conference) {
		synchronized (calls) {
			if (!calls.remove(conference)) {
				return;
			}
			calls.addAll(conference.members);
		}
		if (activeCall == conference) {
			setActiveCall(conference.getCall(0));
		}
		for (SipCallListener l : listeners) {
			l.onConferenceEnd(conference);
		}
		notifyCalls();
	}

	void onVideoStateChanged(SipCall call, int state) {
		for (SipCallListener l : listeners) {
			l.onCallVideoMediaStateChanged(call, state);
		}
	}

	void onRemoteVideoOffer(SipCall call) {
		for (SipCallListener l : listeners) {
			l.onCallRemoteVideoOffer(call);
		}
	}

	void onDtmf(SipCall call, String digits) {
		for (SipCallListener l : listeners) {
			l.onCallDTMF(call, digits);
		}
	}

	boolean hasEstablishedCallBesides(SipCall call) {
		for (SipCall other : getCalls()) {
			if (other != call && other.isEstablished()) {
				return true;
			}
		}
		return false;
	}

	private void setActiveCall(SipCall call) {
		activeCall = call;
		for (SipCallListener l : listeners) {
			l.onActiveCallChanged(call);
		}
	}

	protected SipCall getActiveCall() {
		return activeCall;
	}

	protected SipCall[] getCalls() {
		synchronized (calls) {
			return calls.toArray(new SipCall[0]);
		}
	}

	private void notifyCalls() {
		SipCall[] snapshot = getCalls();
		SipCall active = getActiveCall();
		for (SipCallsListener l : callsListeners) {
			l.onCalls(snapshot, active);
		}
		for (SipCallListener l : listeners) {
			l.postCallsUpdate(snapshot, active);
		}
	}

	private static AbstractSipCall engineCall(SipCall call) throws SipException {
		if (call instanceof AbstractSipCall) {
			return (AbstractSipCall) call;
		}
		throw new SipException("not a single call: " + call);
	}

	public void answer(SipCall call, boolean video) throws SipException {
		engineCall(call).accept(video);
	}

	/** Hangs up the call, or each call of a conference; a failed call, already ended, leaves the list. */
	public void hangup(SipCall call) throws SipException {
		for (SipCall one : membersOf(call)) {
			boolean failed = one.isTerminated();
			engineCall(one).end();
			if (failed) {
				remove(one);
				notifyCalls();
			}
		}
	}

	public void endCall(SipCall call) throws SipException {
		hangup(call);
	}

	/** Turns the call's video on in the engine, which reports the call's video media state. */
	public void enableVideo(SipCall call) throws SipException {
		int status = PJSIPWrapper.setCallVideo(engineCall(call).getCallId(), true);
		if (status != 0) {
			throw new SipException("PJSIPWrapper.setCallVideo: status=" + status);
		}
	}

	public String getCallInfo(SipCall call) throws SipException {
		return engineCall(call).getCallInfo();
	}

	public void transfer(SipCall call, SipUri target) throws SipException {
		engineCall(call).transferTo(target);
		for (SipCallListener l : listeners) {
			l.onCallTransfer(call, target);
		}
	}

	/** Posts the current calls to listener. */
	public void requestCalls(SipCallListener listener) throws SipException {
		listener.postCallsUpdate(getCalls(), getActiveCall());
	}

	public void addListener(SipCallListener listener) {
		listeners.add(listener);
	}

	public void removeListener(SipCallListener listener) {
		listeners.remove(listener);
	}

	public void addListener(SipCallStateListener listener) {
		stateListeners.add(listener);
	}

	public void removeListener(SipCallStateListener listener) {
		stateListeners.remove(listener);
	}

	public void addCallsListener(SipCallsListener listener) {
		if (!callsListeners.contains(listener)) {
			callsListeners.add(listener);
		}
	}

	/** Adds the listener and hands it the current calls at once. */
	public void addCallListener(SipCallsListener listener) throws CallException {
		addCallsListener(listener);
		listener.onCalls(getCalls(), getActiveCall());
	}

	public void removeCallsListener(SipCallsListener listener) {
		callsListeners.remove(listener);
	}

	/** Removes the listener and marks it inactive. */
	public void detachCallsListener(SipCallsListener listener) {
		listener.setActive(false);
	}
}
