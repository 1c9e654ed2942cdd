package com.calrevex.one.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.callslog.CallsLog;
import com.calrevex.one.dialer.NewCallingActivity;
import com.voipswitch.sip.CallHandler;
import com.voipswitch.sip.SipAccount;
import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipCallListener;
import com.voipswitch.sip.SipCallsListener;
import com.voipswitch.sip.SipConference;
import com.voipswitch.sip.SipException;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls manager of the SipManager: keeps the live calls by pjsip call id, turns the broadcasts of
 * the SIP service (incoming call, call state, media state, video offers) into call events for the
 * registered listeners, and opens the calling screen.
 */
public class SipCallsManager extends SipAccount {

	static final int DIRECTION_INCOMING = 0;
	static final int DIRECTION_OUTGOING = 1;

	private final Context context;
	private final List<SipCall2> calls = new ArrayList<SipCall2>();
	private final List<SipCallListener> listeners = new ArrayList<SipCallListener>();
	private final List<SipCallsListener> callsListeners = new ArrayList<SipCallsListener>();
	private final Map<SipCall2, Long> confirmedAt = new HashMap<SipCall2, Long>();
	private SipCall2 activeCall;
	private SipManager manager;
	private int lastStatusCode;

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

	/** Called for a call the SIP service announces. */
	void onIncomingCall(int id, String uri, boolean video) {
		SipCall2 call = new SipCall2(SipUri.parse(uri), DIRECTION_INCOMING, video);
		call.setCallId(id);
		call.setPjsipState(2);
		synchronized (this) {
			calls.add(call);
			if (activeCall == null) {
				activeCall = call;
			}
		}
		SipAudioManager audio = getAudio();
		if (audio != null) {
			audio.startRinging(call);
			audio.startVibrating(call);
		}
		for (SipCallListener listener : listeners()) {
			listener.onIncomingCall(call);
		}
		callsChanged();
		context.startActivity(createOutgoingCallIntent());
	}

	/** Runs the handler on the live call with this pjsip id, then tells the listeners what changed. */
	public void handleCallEvent(int id, CallHandler handler) {
		SipCall2 call = findCall(id);
		if (call == null) {
			Logger.warn("SipCallsManager: no call with id " + id);
			return;
		}
		int before = call.getState();
		handler.handle(call);
		int after = call.getState();
		if (handler instanceof RemoteVideoOfferHandler) {
			for (SipCallListener listener : listeners()) {
				listener.onCallRemoteVideoOffer(call);
			}
		} else if (handler instanceof VideoMediaStateHandler || handler instanceof AudioMediaStateHandler) {
			for (SipCallListener listener : listeners()) {
				listener.onCallVideoMediaStateChanged(call, after);
			}
		}
		if (before != after) {
			onStateChanged(call, after);
		}
	}

	/** Keeps the last SIP status code the service reported for a call. */
	public void handleStatusCode(int status) {
		lastStatusCode = status;
		if (status >= 300) {
			Logger.info("SipCallsManager: call failed with status " + status);
		}
	}

	int getLastStatusCode() {
		return lastStatusCode;
	}

	private void onStateChanged(SipCall2 call, int state) {
		SipAudioManager audio = getAudio();
		if (state == 3 && audio != null && !call.isIncoming()) {
			audio.startDialTone(call);
		}
		if (audio != null && (state == 4 || state == 5)) {
			audio.setInCallMode(state == 4 || hasConfirmedCalls(call));
		}
		if (state >= 4 && audio != null) {
			audio.stopRinging(call);
			audio.stopVibrating(call);
			audio.stopDialTone(call);
		}
		for (SipCallListener listener : listeners()) {
			if (state == 3) {
				listener.onCallRinging(call);
			} else if (state == 4) {
				listener.onCallConfirmed(call);
			} else if (state == 5) {
				listener.onCallEnded(call);
			}
		}
		if (state == 4) {
			synchronized (this) {
				confirmedAt.put(call, System.currentTimeMillis());
			}
		}
		if (state == 5) {
			logCall(call);
			SipCall2 newActive = null;
			synchronized (this) {
				calls.remove(call);
				if (activeCall == call) {
					activeCall = calls.isEmpty() ? null : calls.get(calls.size() - 1);
					newActive = activeCall;
				}
			}
			if (newActive != null) {
				for (SipCallListener listener : listeners()) {
					listener.onActiveCallChanged(newActive);
				}
			}
		}
		callsChanged();
	}

	/** Writes the ended call to the calls log: missed when an incoming call was never confirmed. */
	private void logCall(SipCall2 call) {
		Long confirmed;
		synchronized (this) {
			confirmed = confirmedAt.remove(call);
		}
		long now = System.currentTimeMillis();
		int type = !call.isIncoming() ? 1 : confirmed == null ? 2 : 0;
		long duration = confirmed == null ? 0 : (now - confirmed) / 1000;
		SipUri uri = call.getUri();
		String name = uri.getDisplayName();
		CallsLog.getInstance().addCall(uri.getUser(), name == null || name.length() == 0 ? uri.getUser() : name,
				type, lastStatusCode, confirmed == null ? now : confirmed, duration);
	}

	@Override
	public void makeCall(SipUri uri, boolean video) throws SipException {
		SipCall2 call = new SipCall2(uri, DIRECTION_OUTGOING, video);
		call.makeCall();
		synchronized (this) {
			calls.add(call);
			activeCall = call;
		}
		for (SipCallListener listener : listeners()) {
			listener.onOutgoingCall(call);
		}
		callsChanged();
		context.startActivity(createOutgoingCallIntent());
	}

	@Override
	public void answer(SipCall call, boolean video) {
		try {
			((SipCall2) call).accept(video);
			synchronized (this) {
				activeCall = (SipCall2) call;
			}
		} catch (SipException e) {
			Logger.error("SipCallsManager answer error: " + e);
		}
		SipAudioManager audio = getAudio();
		if (audio != null) {
			audio.stopRinging(call);
			audio.stopVibrating(call);
		}
	}

	@Override
	public void hangup(SipCall call) throws SipException {
		((SipCall2) call).end();
	}

	@Override
	public void endCall(SipCall call) {
		try {
			hangup(call);
		} catch (SipException e) {
			Logger.error("SipCallsManager endCall error: " + e);
		}
	}

	@Override
	public void transfer(SipCall call, SipUri to) throws SipException {
		((SipCall2) call).transferTo(to);
		for (SipCallListener listener : listeners()) {
			listener.onCallTransfer(call, to);
		}
	}

	@Override
	public void enableVideo(SipCall call) {
		try {
			((SipCall2) call).updateCall();
		} catch (SipException e) {
			Logger.error("SipCallsManager enableVideo error: " + e);
		}
	}

	@Override
	public String getCallInfo(SipCall call) throws SipException {
		return ((SipCall2) call).getCallInfo();
	}

	@Override
	public void requestCalls(SipCallListener listener) throws SipException {
		SipCall[] current;
		SipCall active;
		synchronized (this) {
			current = calls.toArray(new SipCall[calls.size()]);
			active = activeCall;
		}
		listener.postCallsUpdate(current, active);
	}

	/** Makes this call the one in use: the other connected calls go on hold, this one resumes. */
	public void setActiveCall(SipCall call) throws SipException {
		for (SipCall2 other : snapshot()) {
			if (other != call && other.getState() == 4 && !other.isOnHold()) {
				other.hold();
			}
		}
		setHold(call, false);
		synchronized (this) {
			activeCall = (SipCall2) call;
		}
		for (SipCallListener listener : listeners()) {
			listener.onActiveCallChanged(call);
		}
		callsChanged();
	}

	public void setHold(SipCall call, boolean hold) throws SipException {
		if (hold) {
			((SipCall2) call).hold();
		} else {
			((SipCall2) call).resume();
		}
		callsChanged();
	}

	/** Sends DTMF digits on the call (the engine sends a call's INFO as DTMF). */
	public void sendDtmf(SipCall call, String digits) throws SipException {
		((SipCall2) call).sendInfo(digits);
		for (SipCallListener listener : listeners()) {
			listener.onCallDTMF(call, digits);
		}
	}

	/** Joins every connected call into one conference. */
	public void makeConference() throws SipException {
		try {
			for (SipCall2 call : snapshot()) {
				if (call.getState() == 4) {
					SipManager.getService().startWithId(call.getCallId());
				}
			}
		} catch (Exception e) {
			throw new SipException(e);
		}
		callsChanged();
	}

	public void endConference(SipConference conference) throws SipException {
		try {
			for (int i = 0; i < conference.getCallCount(); i++) {
				SipManager.getService().stopWithId(((SipCall2) conference.getCall(i)).getCallId());
			}
		} catch (Exception e) {
			throw new SipException(e);
		}
		callsChanged();
	}

	private synchronized List<SipCall2> snapshot() {
		return new ArrayList<SipCall2>(calls);
	}

	@Override
	public synchronized void addListener(SipCallListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public synchronized void removeListener(SipCallListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void addCallsListener(SipCallsListener listener) {
		SipCall[] current;
		SipCall active;
		synchronized (this) {
			if (!callsListeners.contains(listener)) {
				callsListeners.add(listener);
			}
			current = calls.toArray(new SipCall[calls.size()]);
			active = activeCall;
		}
		listener.onCalls(current, active);
	}

	@Override
	public synchronized void removeCallsListener(SipCallsListener listener) {
		callsListeners.remove(listener);
	}

	@Override
	public void detachCallsListener(SipCallsListener listener) {
		removeCallsListener(listener);
	}

	private synchronized boolean hasConfirmedCalls(SipCall2 ended) {
		for (SipCall2 call : calls) {
			if (call != ended && call.getState() == 4) {
				return true;
			}
		}
		return false;
	}

	synchronized SipCall2 findCall(int id) {
		for (SipCall2 call : calls) {
			if (call.getCallId() == id) {
				return call;
			}
		}
		return null;
	}

	private SipAudioManager getAudio() {
		SipManager current = manager;
		return current == null ? null : (SipAudioManager) current.getRegistrationManager();
	}

	private synchronized List<SipCallListener> listeners() {
		return new ArrayList<SipCallListener>(listeners);
	}

	private void callsChanged() {
		SipCall[] current;
		SipCall active;
		List<SipCallsListener> targets;
		synchronized (this) {
			current = calls.toArray(new SipCall[calls.size()]);
			active = activeCall;
			targets = new ArrayList<SipCallsListener>(callsListeners);
		}
		for (SipCallListener listener : listeners()) {
			listener.postCallsUpdate(current, active);
		}
		for (SipCallsListener listener : targets) {
			listener.onCalls(current, active);
		}
	}
}
