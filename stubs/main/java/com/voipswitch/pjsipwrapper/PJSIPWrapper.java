/*
 * Plain stand-in for the vendor SDK's PJSIPWrapper, the JNI bridge to the PJSIP engine. No native
 * library is loaded and nothing goes to the network. It keeps accounts and calls in memory and
 * reports through the PJSIPWrapperListener what a stack would: registration (200 when the account
 * has a user and a password, else 401), call ids and states (1 calling, 3 early, 5 confirmed,
 * 6 disconnected), message delivery status. Events are posted to the main looper, as a stack
 * reports from its own thread. A test delivers incoming traffic with the deliver* methods.
 * Status results: 0 success, negative failure.
 */
package com.voipswitch.pjsipwrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class PJSIPWrapper {

	private static PJSIPWrapperListener listener;
	private static boolean created;
	private static boolean started;
	private static final Map<String, Object> config = new HashMap<String, Object>();
	/** account id -> { user, password } */
	private static final Map<Integer, String[]> accounts = new HashMap<Integer, String[]>();
	/** call id -> PJSIP call state */
	private static final Map<Integer, Integer> calls = new HashMap<Integer, Integer>();
	/** MESSAGE and INFO requests sent, oldest first: { to, content type, body } */
	private static final java.util.List<String[]> sent = new java.util.ArrayList<String[]>();
	private static int nextAccountId;
	private static int nextCallId;
	private static String published;
	private static String lastCallUri;
	private static int registrarFailure;
	private static int messageFailure;

	private interface Event {
		void to(PJSIPWrapperListener listener);
	}

	private static void fire(final Event event) {
		new Handler(Looper.getMainLooper()).post(() -> {
			PJSIPWrapperListener l = listener;
			if (l != null) {
				event.to(l);
			}
		});
	}

	public static synchronized int create() {
		created = true;
		return 0;
	}

	public static synchronized int init(Context context, int transport, String srvDomain, boolean tcp, boolean tls, boolean video) {
		if (!created) {
			return -1;
		}
		config.put("transport", transport);
		return 0;
	}

	public static synchronized int main() {
		if (!created) {
			return -1;
		}
		started = true;
		return 0;
	}

	public static synchronized int release() {
		if (!created) {
			return -1;
		}
		created = false;
		started = false;
		accounts.clear();
		calls.clear();
		return 0;
	}

	/** A value the app last gave the engine (e.g. "stun", "ice", "transport"); for tests. */
	public static synchronized Object config(String key) {
		return config.get(key);
	}

	public static synchronized void setListener(PJSIPWrapperListener l) {
		listener = l;
	}

	public static synchronized void setOutboundProxy(String proxy) {
		config.put("proxy", proxy);
	}

	public static synchronized void setStunServer(String server) {
		config.put("stun", server);
	}

	public static synchronized void setIceEnabled(boolean enabled) {
		config.put("ice", enabled);
	}

	public static synchronized void setTurnServer(boolean enabled, String server, String realm, String user, String password, boolean append) {
		config.put("turn", enabled ? server : null);
	}

	public static synchronized void setTransportSecurity(int streamMode, int signalMode, String cacheFile) {
		config.put("srtp", streamMode);
	}

	public static synchronized void setUserAgent(String userAgent) {
		config.put("userAgent", userAgent);
	}

	public static synchronized void setTunnelIP(String ip) {
		config.put("tunnelIp", ip);
	}

	public static synchronized void setTunnelPort(int port) {
		config.put("tunnelPort", port);
	}

	public static synchronized void setCodecPriority(String codec, int samplingRate, int priority) {
		config.put("codec:" + codec, priority);
	}

	/** Adds an account, or changes the one with the given id; returns its id. */
	public static synchronized int createOrModifyAccount(String idUri, String regUri, String realm, String user, String password,
			String contact, boolean hide, boolean registrationEnabled, boolean enabled, String instanceId, int accountId) {
		if (!started) {
			return -1;
		}
		int id = accounts.containsKey(accountId) ? accountId : nextAccountId++;
		accounts.put(id, new String[] { user, password });
		fire(l -> l.onAccountsSet());
		return id;
	}

	public static synchronized int[] getAccounts() {
		int[] ids = new int[accounts.size()];
		int i = 0;
		for (int id : accounts.keySet()) {
			ids[i++] = id;
		}
		return ids;
	}

	public static synchronized int removeAccount(int accountId) {
		return accounts.remove(accountId) != null ? 0 : -1;
	}

	public static synchronized void registerAccount(final int accountId) {
		String[] account = accounts.get(accountId);
		boolean authorized = account != null && !isEmpty(account[0]) && !isEmpty(account[1]);
		if (registrarFailure != 0 && account != null) {
			reportRegistration(accountId, registrarFailure, "Service Unavailable");
			return;
		}
		reportRegistration(accountId, authorized ? 200 : 401, authorized ? "OK" : "Unauthorized");
	}

	public static synchronized void unregisterAccount(int accountId) {
		if (accounts.containsKey(accountId)) {
			reportRegistration(accountId, 0, "Unregistered");
		}
	}

	/** After a network change the account registers again. */
	public static synchronized void networkChanged(int accountId) {
		if (accounts.containsKey(accountId)) {
			registerAccount(accountId);
		}
	}

	private static void reportRegistration(final int accountId, final int state, final String text) {
		fire(l -> l.onRegistrationStateChanged(accountId, state, text));
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** Places a call: it is reported calling, then early (ringing); deliverAnswer confirms it. */
	public static synchronized int makeCall(int accountId, String uri, boolean video, boolean holdOthers) {
		if (!accounts.containsKey(accountId)) {
			return -1;
		}
		int id = nextCallId++;
		lastCallUri = uri;
		config.put("uri:" + id, uri);
		config.put("video:" + id, video);
		com.voipswitch.sip.VoicemailManager.onCall(uri);
		setCallState(id, 1, 0, "");
		setCallState(id, 3, 180, "Ringing");
		return id;
	}

	public static synchronized int makeCallToParking(int accountId, String uri, boolean video, String target) {
		int id = makeCall(accountId, uri, video, false);
		config.put("target:" + id, target);
		return id;
	}

	public static synchronized int answerCall(int callId, int statusCode, boolean video) {
		if (!calls.containsKey(callId)) {
			return -1;
		}
		if (statusCode >= 200 && statusCode < 300) {
			config.put("video:" + callId, video);
			setCallState(callId, 5, statusCode, "OK");
		} else {
			setCallState(callId, 6, statusCode, "Rejected");
		}
		return 0;
	}

	public static synchronized int hangupCall(int callId) {
		if (!calls.containsKey(callId)) {
			return -1;
		}
		setCallState(callId, 6, 200, "Normal call clearing");
		return 0;
	}

	/** A disconnected call is dropped, but a failed outgoing one (status 300 and above) stays until it is hung up. */
	private static void setCallState(final int callId, final int state, final int statusCode, final String text) {
		if (state == 6 && (statusCode < 300 || !config.containsKey("uri:" + callId))) {
			calls.remove(callId);
		} else {
			calls.put(callId, state);
		}
		fire(l -> l.onCallStateChanged(callId, state, statusCode, text));
	}

	private static int callStatus(int callId) {
		return calls.containsKey(callId) ? 0 : -1;
	}

	/** Holds or resumes the call; its audio is reported on local hold (2) or active (1). */
	public static synchronized int setCallHold(final int callId, final boolean hold) {
		config.put("hold:" + callId, hold);
		if (callStatus(callId) == 0) {
			fire(l -> l.onMediaStateChanged(callId, hold ? 2 : 1));
		}
		return callStatus(callId);
	}

	/** Starts or stops the call's video; its video is reported active (1) or none (0). */
	public static synchronized int setCallVideo(final int callId, final boolean video) {
		config.put("video:" + callId, video);
		if (callStatus(callId) == 0) {
			fire(l -> l.onVideoModeChanged(callId, video ? 1 : 0));
		}
		return callStatus(callId);
	}

	public static synchronized int dialDTMF(int callId, String digits, int duration) {
		config.put("dtmf:" + callId, digits);
		return callStatus(callId);
	}

	public static synchronized int transferCall(int callId, String target) {
		config.put("transfer:" + callId, target);
		return hangupCall(callId);
	}

	/**
	 * What the engine was last asked for a call, by name and call id ("uri:3", "target:3", "video:3",
	 * "hold:3", "dtmf:3", "transfer:3", "conference:3"), or null.
	 */
	public static synchronized Object getCallValue(String name, int callId) {
		return config.get(name + ":" + callId);
	}

	public static synchronized int transferCalls(int callId, int otherCallId) {
		if (!calls.containsKey(otherCallId)) {
			return -1;
		}
		int status = hangupCall(callId);
		return status == 0 ? hangupCall(otherCallId) : status;
	}

	public static synchronized void addToConference(int callId) {
		config.put("conference:" + callId, true);
	}

	public static synchronized void removeFromConference(int callId) {
		config.remove("conference:" + callId);
	}

	/** Accepts a MESSAGE and reports it delivered (200), or failed (404) without an account or with setMessageFailure. */
	public static synchronized int sendSMS(int accountId, String message, final String to, String from, String contentType,
			String transferEncoding, final String confirmationId) {
		final int status = !accounts.containsKey(accountId) ? 404 : messageFailure != 0 ? messageFailure : 200;
		sent.add(new String[] { to, contentType, message });
		fire(l -> l.onMessageSendStatus(to, confirmationId, status));
		return status == 200 ? 0 : -1;
	}

	public static synchronized int sendInfo(int accountId, String message, String to, String from, String contentType, String body) {
		sent.add(new String[] { to, contentType, message });
		return accounts.containsKey(accountId) ? 0 : -1;
	}

	public static synchronized int publishMyPresence(int accountId, int state, String note) {
		if (!accounts.containsKey(accountId)) {
			return -1;
		}
		published = state + " " + note;
		return 0;
	}

	/** The state and note of the last presence published, as "state note"; null before any. */
	public static synchronized String published() {
		return published;
	}

	public static synchronized int subscribeForPresence(String uri, boolean subscribe) {
		return started ? 0 : -1;
	}

	public static synchronized int sendPresenceSubscribeRequestResponse(int accountId, String buddy, boolean accept) {
		return accounts.containsKey(accountId) ? 0 : -1;
	}

	public static synchronized int rlmiSubscribeToList(int accountId, String uri) {
		return accounts.containsKey(accountId) ? 0 : -1;
	}

	public static synchronized int rlmiUnsubscribeFromList(int accountId, String uri) {
		return accounts.containsKey(accountId) ? 0 : -1;
	}

	/** The MESSAGE and INFO requests sent since the last call, oldest first: { to, content type, body }. */
	public static synchronized java.util.List<String[]> takeSent() {
		java.util.List<String[]> taken = new java.util.ArrayList<String[]>(sent);
		sent.clear();
		return taken;
	}

	// Incoming traffic, delivered by a test as the network would.

	/** While set to a failure status (e.g. 503), the registrar answers every registration with it; 0 ends it. */
	public static synchronized void setRegistrarFailure(int status) {
		registrarFailure = status;
	}

	/** While set to a failure status (e.g. 480), every MESSAGE is reported failed with it; 0 ends it. */
	public static synchronized void setMessageFailure(int status) {
		messageFailure = status;
	}

	/** The URI the last outgoing call was placed to. */
	public static synchronized String lastCallUri() {
		return lastCallUri;
	}

	/** The remote party answers an outgoing call. */
	public static synchronized void deliverAnswer(int callId) {
		if (calls.containsKey(callId)) {
			setCallState(callId, 5, 200, "OK");
		}
	}

	/** The remote party refuses an outgoing call with a failure status (e.g. 486 Busy Here, 404 Not Found). */
	public static synchronized void deliverFailure(int callId, int status, String reason) {
		if (calls.containsKey(callId)) {
			setCallState(callId, 6, status, reason);
		}
	}

	/** An incoming call; returns its id. */
	public static synchronized int deliverIncomingCall(final String uri, final boolean video) {
		final int id = nextCallId++;
		calls.put(id, 2);
		fire(l -> {
			l.onIncomingCall(id, uri, video);
			l.onCallStateChanged(id, 2, 0, "");
		});
		return id;
	}

	/** The remote party offers video in a call. */
	public static void deliverRemoteVideoOffer(final int callId) {
		fire(l -> l.onRemoteVideoOffer(callId));
	}

	public static void deliverMessage(final String from, final String contentType, final String body, final String id) {
		fire(l -> l.onMessageReceived(from, contentType, body, id));
	}

	public static void deliverInfo(final String body) {
		fire(l -> l.onInfoMessage(body));
	}

	public static void deliverPresenceNotify(final String contentType, final String body) {
		fire(l -> l.onPresenceNotify(contentType, body));
	}

	public static void deliverMessageWaiting(final int accountId, final String body) {
		fire(l -> l.onMessageWaitingIndication(accountId, body));
	}
}
