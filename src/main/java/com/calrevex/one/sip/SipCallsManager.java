/*
 * Extends the SIP account with the app's call handling. attach registers five broadcast receivers,
 * which pass the service's events back into this object, and detach removes them. The manager
 * field marks whether they are registered and also gives access to the audio manager. Each call
 * event is compared with the call's state before the base class handles it. Only a real change
 * drives ringing, dial tone, in-call audio mode and, at the end, the calls log entry. Hold,
 * resume, DTMF and conference requests go to the PjSipCall objects or to the SIP service by call
 * id.
 */
package com.calrevex.one.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.callslog.CallsLog;
import com.calrevex.one.dialer.NewCallingActivity;
import com.calrevex.one.util.NotificationHelper;
import com.voipswitch.sip.CallHandler;
import com.voipswitch.sip.SipAccount;
import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipConference;
import com.voipswitch.sip.SipException;
import com.voipswitch.sip.SipUri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls manager of the SipManager: turns the broadcasts of the SIP service (incoming call, call
 * state, media state, video offers) into call events, places outgoing calls, opens the calling
 * screen, rings, and writes ended calls to the calls log.
 */
public class SipCallsManager extends SipAccount {

	/**
	 * Direction values handed to PjSipCall when a call is created here.
	 */
	static final int DIRECTION_INCOMING = 0;
	static final int DIRECTION_OUTGOING = 1;

	private final Context context;
	/**
	 * Time each call reached state 4, read and removed by logCall. Every access is inside a block
	 * synchronized on this object.
	 */
	private final Map<SipCall, Long> confirmedAt = new HashMap<SipCall, Long>();
	private SipManager manager;
	/**
	 * Call picked by setActiveCall. makeConference clears it, and getActiveCall ignores it once it
	 * is terminated.
	 */
	private SipCall chosenActive;
	/**
	 * One value for all calls: logCall stores whatever code was reported last, even if it was
	 * reported for another call.
	 */
	private int lastStatusCode;

	/**
	 * The receivers are created once and kept, so detach unregisters the same instances that
	 * attach registered.
	 */
	private final BroadcastReceiver incomingCallReceiver = new IncomingCallReceiver(this);
	private final BroadcastReceiver callStateReceiver = new CallStateReceiver(this);
	private final BroadcastReceiver mediaStateReceiver = new AudioMediaStateReceiver(this);
	private final BroadcastReceiver videoOfferReceiver = new RemoteVideoOfferReceiver(this);
	private final BroadcastReceiver videoModeReceiver = new VideoRequestReceiver(this);

	public SipCallsManager(Context context) {
		this.context = context;
	}

	/** Intent that brings up the calling screen of the current calls. */
	public static Intent createOutgoingCallIntent() {
		Intent intent = new Intent(VippieApplication.getContext(), NewCallingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Calling attach again while attached does nothing, so each receiver is registered once and a
	 * different manager passed then is not taken.
	 */
	public synchronized void attach(SipManager manager) {
		if (this.manager != null) {
			return;
		}
		this.manager = manager;
		context.registerReceiver(incomingCallReceiver, new IntentFilter("com.calrevex.one.INCOMING_CALL"));
		context.registerReceiver(callStateReceiver, new IntentFilter("com.calrevex.one.CALLSTATE_CHANGED"));
		context.registerReceiver(mediaStateReceiver, new IntentFilter("com.calrevex.one.MEDIASTATE_CHANGED"));
		context.registerReceiver(videoOfferReceiver, new IntentFilter("com.calrevex.one.INTENT_REMOTE_VIDEO_OFFER"));
		context.registerReceiver(videoModeReceiver, new IntentFilter("com.calrevex.one.VIDEOMODE_CHANGED"));
	}

	/**
	 * Returns early when not attached, because Android throws IllegalArgumentException when
	 * unregistering a receiver that is not registered.
	 */
	public synchronized void detach() {
		if (manager == null) {
			return;
		}
		manager = null;
		context.unregisterReceiver(incomingCallReceiver);
		context.unregisterReceiver(callStateReceiver);
		context.unregisterReceiver(mediaStateReceiver);
		context.unregisterReceiver(videoOfferReceiver);
		context.unregisterReceiver(videoModeReceiver);
	}

	@Override
	protected SipCall createCall(SipUri uri, boolean video) throws SipException {
		PjSipCall call = new PjSipCall(uri, DIRECTION_OUTGOING, video);
		// The call is placed before the calling screen opens. If makeCall throws, no screen opens
		// and the exception reaches the caller.
		call.makeCall();
		context.startActivity(createOutgoingCallIntent());
		return call;
	}

	/** A call the SIP service announces: it rings and the calling screen opens. */
	void onIncomingCall(int id, String uri, boolean video) {
		// The service's call id is stored, so later requests that use getCallId refer to this
		// call.
		PjSipCall call = new PjSipCall(SipUri.parse(uri), DIRECTION_INCOMING, video);
		call.setCallId(id);
		call.setPjsipState(2);
		addCall(call);
		// Audio is null while detached. The call is still added and the screen still opens; only
		// ringing and vibration are skipped.
		SipAudioManager audio = getAudio();
		if (audio != null) {
			audio.startRinging(call);
			audio.startVibrating(call);
		}
		context.startActivity(createOutgoingCallIntent());
	}

	@Override
	public void handleCallEvent(int id, CallHandler handler) {
		SipCall call = findCall(id);
		// -1 marks an unknown call. The state is read before the base class applies the event, so
		// a change can be detected afterwards.
		int before = call == null ? -1 : call.getState();
		super.handleCallEvent(id, handler);
		// Only a changed state is forwarded, so a repeated event for the same state does not stop
		// audio or log the call twice. A call unknown before the event gets no state change here.
		if (call != null && call.getState() != before) {
			onStateChanged(call, call.getState());
		}
	}

	/** Keeps the SIP status code the service reported last, for the calls log. */
	public void handleStatusCode(int status) {
		lastStatusCode = status;
	}

	private void onStateChanged(SipCall call, int state) {
		SipAudioManager audio = getAudio();
		// Dial tone plays only for outgoing calls in state 3.
		if (state == 3 && audio != null && !call.isIncoming()) {
			audio.startDialTone(call);
		}
		// A second state 4 overwrites the stored time, which moves the logged start time.
		if (state == 4) {
			synchronized (this) {
				confirmedAt.put(call, System.currentTimeMillis());
			}
		}
		// Any state from 4 up stops all alerting for this call. In-call mode stays on while
		// another call is established; for example, one of two calls reaching state 5 keeps it on.
		if (audio != null && state >= 4) {
			audio.stopRinging(call);
			audio.stopVibrating(call);
			audio.stopDialTone(call);
			audio.setInCallMode(state == 4 || hasEstablishedCalls());
		}
		// State 5 writes the log entry. Because only changes arrive here, a call is logged once
		// each time it reaches 5.
		if (state == 5) {
			logCall(call);
		}
	}

	private boolean hasEstablishedCalls() {
		for (SipCall call : getCalls()) {
			if (call.isEstablished()) {
				return true;
			}
		}
		return false;
	}

	/** Writes the ended call to the calls log: missed when an incoming call was never confirmed, which is also notified. */
	private void logCall(SipCall call) {
		Long confirmed;
		synchronized (this) {
			// Removing the entry keeps ended calls out of the map, and its presence tells whether
			// the call ever reached state 4.
			confirmed = confirmedAt.remove(call);
		}
		long now = System.currentTimeMillis();
		// Outgoing calls are always logged as outgoing. Incoming calls without a stored time are
		// logged as missed, the others as incoming.
		int type = !call.isIncoming() ? CallsLog.TYPE_OUTGOING : confirmed == null ? CallsLog.TYPE_MISSED
				: CallsLog.TYPE_INCOMING;
		SipUri uri = call.getUri();
		String name = uri.getDisplayName();
		// The start time is the stored time, or now when there is none. The duration is whole
		// seconds since that start: a time stored 65,900 ms before now gives 65, and an
		// unconfirmed call gets 0. The name falls back to the user part when the display name is
		// null or empty.
		CallsLog.getInstance().addCall(uri.getUser(), name == null || name.length() == 0 ? uri.getUser() : name,
				type, lastStatusCode, confirmed == null ? now : confirmed, confirmed == null ? 0 : (now - confirmed) / 1000);
		if (type == CallsLog.TYPE_MISSED) {
			NotificationHelper.showMissedCallNotification(context, uri.getUser());
		}
	}

	/** The call the user chose, while it lasts; else the one the calls manager keeps. */
	@Override
	protected SipCall getActiveCall() {
		// Read once into a local, so the check and the return see the same call.
		SipCall chosen = chosenActive;
		if (chosen != null && !chosen.isTerminated()) {
			return chosen;
		}
		return super.getActiveCall();
	}

	/** Makes this call the one in use: the other connected calls go on hold, this one resumes. */
	public void setActiveCall(SipCall call) throws SipException {
		// Calls are created here as PjSipCall. The casts throw ClassCastException for any other
		// SipCall.
		for (SipCall other : getCalls()) {
			if (other != call && other.isActive()) {
				((PjSipCall) other).hold();
			}
		}
		// Set before resuming, so the choice is kept even if resume throws.
		chosenActive = call;
		setHold(call, false);
	}

	public void setHold(SipCall call, boolean hold) throws SipException {
		if (hold) {
			((PjSipCall) call).hold();
		} else {
			((PjSipCall) call).resume();
		}
	}

	/** Sends DTMF digits on the call (the engine sends a call's INFO as DTMF). */
	public void sendDtmf(SipCall call, String digits) throws SipException {
		((PjSipCall) call).sendInfo(digits);
	}

	/** Joins every connected call into one conference, which becomes the call in use. */
	public void makeConference() throws SipException {
		List<SipCall> joined = new ArrayList<SipCall>();
		try {
			for (SipCall call : getCalls()) {
				if (call.isEstablished()) {
					// Each established call is started in the service by its id before the account
					// groups the calls. Any failure is rethrown as SipException, and
					// joinConference is then not called.
					SipManager.getService().startWithId(((PjSipCall) call).getCallId());
					joined.add(call);
				}
			}
		} catch (Exception e) {
			throw new SipException(e);
		}
		// Cleared so getActiveCall falls back to the base class's choice.
		chosenActive = null;
		joinConference(joined);
	}

	public void endConference(SipConference conference) throws SipException {
		try {
			for (int i = 0; i < conference.getCallCount(); i++) {
				// Every call of the conference is stopped in the service by id before the account
				// splits the conference. A failure skips splitConference.
				SipManager.getService().stopWithId(((PjSipCall) conference.getCall(i)).getCallId());
			}
		} catch (Exception e) {
			throw new SipException(e);
		}
		splitConference(conference);
	}

	private SipAudioManager getAudio() {
		// The registration manager of the attached SipManager serves as the audio manager; the
		// result is null while detached.
		SipManager current = manager;
		return current == null ? null : (SipAudioManager) current.getRegistrationManager();
	}
}
