/*
 * Static facade over PJSIPWrapper that owns the one SIP stack and its single account for the app.
 * setContext must come first, then init: it reads settings, installs a PjsipListener, pushes
 * network, user-agent and security options into the wrapper, then calls PJSIPWrapper.init and
 * main. applyAccount then creates or updates the account and caches user, host, port and display
 * name, which later calls reuse to build From URIs. Call, message, presence and list methods check
 * the initialized flag and log and return (or return -1) when the stack is not running, while
 * wrapper failures become SipException. Most methods synchronize on the class, and release removes
 * every account before shutting the stack down.
 */
package com.calrevex.one.service.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.registration.DeviceIdHelper;
import com.calrevex.one.settings.SettingsHost;
import com.calrevex.one.util.DeviceInfo;
import com.voipswitch.settings.AccountSettings;
import com.voipswitch.settings.SecurityMode;
import com.voipswitch.settings.TransportMode;
import com.voipswitch.pjsipwrapper.PJSIPWrapper;
import com.voipswitch.util.Logger;

public class PjsipManager {
	/**
	 * Set only after both PJSIPWrapper.init and main return 0, and cleared at the start of
	 * release; nearly every operation is a no-op while it is false.
	 */
	private static boolean initialized;
	/**
	 * -1 means no account; it is replaced by createOrModifyAccount's result and reset to -1 when
	 * removeAccount succeeds.
	 */
	private static int accountId = -1;

	/**
	 * Copied from the settings in init and read by appendTransportParam, so URIs built before init
	 * carry no transport parameter.
	 */
	private static int transportType;

	private static String user;
	private static String displayName;
	private static String host;
	private static String authId;
	private static int port;

	/**
	 * Used by broadcast, buildUserAgent and the security setup; init's own context parameter
	 * shadows this field and is passed only to PJSIPWrapper.init.
	 */
	protected static Context context;

	public static void setContext(Context appCcontext) {
		context = appCcontext;
	}

	/**
	 * Returns the wrapper's create status and neither reads nor changes the initialized flag.
	 */
	public static int createStack() {
		return PJSIPWrapper.create();
	}

	/**
	 * Order matters: buildUserAgent dereferences the static context during applySettings, so
	 * setContext must run before this. Options are applied before PJSIPWrapper.init, and a nonzero
	 * status from init or main throws before initialized is set, leaving the manager unusable
	 * until a later init succeeds.
	 */
	public synchronized static void init(Context context) throws SipException {
		final SettingsHost settings = VippieApplication.getSettings();

		int transport = settings.getTransportMode();
		Logger.info("SipService: Transport mode: " + TransportMode.getName(transport));
		transportType = transport;
		final boolean enableTCP = settings.isTcpEnabled();
		final boolean enableTLS = settings.isTlsEnabled();
		if (enableTLS) {
			VippieApplication.prepareTls();
		}
		final String srvRecordsDomainName = null;

		Logger.debug("PJSIPManager.init: transport=" + TransportMode.getName(transport) +
						" ,srvRecordsDomain=" + srvRecordsDomainName
		);

		PJSIPWrapper.setListener(new PjsipListener());

		applySettings(settings);

		final int initializationStatus = PJSIPWrapper.init(context, transport,
				srvRecordsDomainName, enableTCP, enableTLS, true
		);
		if (initializationStatus != 0) {
			throw new SipException("PJSIPWrapper.init: " + initializationStatus);
		}

		final int mainStatus = PJSIPWrapper.main();
		if (mainStatus != 0) {
			throw new SipException("PJSIPWrapper.main(): " + mainStatus);
		}

		initialized = true;
	}

	private static void applySettings(SettingsHost settings) {
		applyNetworkSettings(settings);
		applyUserAgent();
		applySecuritySettings(settings);
	}

	private static void applyNetworkSettings(SettingsHost settings) {
		applyOutboundProxy(settings);
		applyStunServer(settings);
		applyIceSettings(settings);
		applyTurnSettings(settings);
	}

	private static void applyOutboundProxy(SettingsHost settings) {
		String outboundProxy = null;
		settings.getOutboundProxy();
		// the configured proxy is not used; the stack always gets no outbound proxy
		final String proxyAddress = null;

		if (!isEmpty(proxyAddress) && !proxyAddress.startsWith("sip:")) {
			outboundProxy = appendTransportParam("sip:" + proxyAddress);
		}

		Logger.debug("PJSipManager.setOutboundProxy=" + outboundProxy);

		PJSIPWrapper.setOutboundProxy(outboundProxy);
	}

	private static void applyStunServer(SettingsHost settings) {
		// Mode 2 keeps the configured STUN server; any mode other than 1 or 2 disables STUN by
		// passing null.
		String stunServer = settings.getStunServer();
		switch (settings.getStunMode()) {
			case 1:
				if (TextUtils.isEmpty("")) {
					stunServer = settings.getHost();
				} else {
					stunServer = "";
				}
				break;

			case 2:
				break;

			default:
				stunServer = null;
				break;
		}

		// An empty server string is turned into null, so the wrapper gets null rather than an
		// empty string.
		if (isEmpty(stunServer)) {
			stunServer = null;
		}

		Logger.debug("PJSipManager.setStunServer=" + stunServer);

		PJSIPWrapper.setStunServer(stunServer);
	}

	private static void applyIceSettings(SettingsHost settings) {
		final boolean iceEnabled = settings.isIceEnabled();

		Logger.debug("PJSipManager.setIceEnabled=" + iceEnabled);

		PJSIPWrapper.setIceEnabled(iceEnabled);
	}

	private static void applyTurnSettings(SettingsHost settings) {
		final boolean enabled;
		String ip;
		boolean append;

		// When TURN is enabled, the configured server, realm and credentials go to the wrapper
		// with append set to true. If no branch applies, the method returns without calling
		// setTurnServer at all.
		if (settings.isTurnEnabled()) {
			enabled = true;
			ip = settings.getTurnServer();
			append = true;
		} else if (!TextUtils.isEmpty("")) {
			enabled = true;
			ip = ":3478";
			append = false;
		} else {
			return;
		}

		final String realm = settings.getTurnRealm();
		final String username = settings.getTurnUsername();
		final String password = settings.getTurnPassword();

		// The password is replaced with asterisks in the log line; the real value is passed only
		// to the wrapper.
		Logger.debug(String.format(
						"PJSipManager.setTurnServer enabled=%b,turnServer=%s,realm=%s,username=%s,password=%s",
						enabled, ip, realm, username, "****"
		));

		PJSIPWrapper.setTurnServer(enabled, ip, realm, username,
				password, append
		);
	}

	private static void applySecuritySettings(SettingsHost settings) {
		final int streamSecurityMode = settings.getStreamSecurityMode();
		final int secureSignalMode = 1;
		Logger.debug(String.format(
						"PJSIPManager.security transport stream encription: %s, secureSignalMode: %d",
						SecurityMode.getName(streamSecurityMode), secureSignalMode
		));
		String tlsCpatureFileName;
		// Only stream security mode 3 gets a capture file, the absolute path of the settings cache
		// file under the static context. Every other mode passes an empty name.
		if (streamSecurityMode == 3) {
			tlsCpatureFileName = settings.getCacheFile(context).getAbsolutePath();
		} else {
			tlsCpatureFileName = "";
		}
		PJSIPWrapper.setTransportSecurity(streamSecurityMode, secureSignalMode,
				tlsCpatureFileName
		);
	}

	private static void applyUserAgent() {
		PJSIPWrapper.setUserAgent(buildUserAgent());
	}

	public static String buildUserAgent() {
		String userAgent = null;
		if (!"".equals("")) {
			userAgent = "";
		}
		if (userAgent == null) {
			// Result has the form <app_name>/<version> (Android <release>)<model>, with no
			// separator between the closing parenthesis and the model name.
			userAgent = context.getString(R.string.app_name) + "/" + DeviceInfo.getAppVersionName() + " (Android " + Build.VERSION.RELEASE + ")" +
							Build.MODEL
			;
		}
		Logger.debug("PJSIPManager.init: userAgent=" + userAgent);
		return userAgent;
	}

	public synchronized static void release() throws SipException {
		if (!initialized) {
			Logger.info("PJSIPManager release ignored - already released");
			return;
		}
		// The flag is cleared before teardown, so even when release throws, later calls see the
		// stack as released. The listener is also detached before the status check.
		initialized = false;
		removeAllAccounts();
		int status = PJSIPWrapper.release();
		PJSIPWrapper.setListener(null);
		if (status != 0) {
			throw new SipException("PJSIPWrapper.release(): " + status);
		}
	}

	public synchronized static void register() throws SipException {
		if (initialized) {
			Logger.debug("PJSIPManager register accound id:" + accountId);
			PJSIPWrapper.registerAccount(accountId);
		} else {
			Logger.warn("PJSIPManager not inited - ignoring register");
		}
	}

	/**
	 * Requires a running stack. Port 0 is passed when getStunMode returns 1, otherwise the
	 * configured port. It throws if the wrapper still reports a negative account id after the
	 * create-or-modify call.
	 */
	public synchronized static void applyAccount() throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring register");
			return;
		}
		final AccountSettings configuration = VippieApplication.getSettings();
		final int transport = configuration.getStunMode();
		VippieApplication.reloadSettings();
		final int port = transport == 1 ? 0 : configuration.getPort();

		createOrModifyAccount(configuration.getUser(), configuration.getPassword(), configuration.getHost(), port,
				configuration.getAuthId(), configuration.getDisplayName(), configuration.isRegistrationEnabled(), false
		);
		Logger.debug("PJSIPManager createOrModifyAccount: id="+accountId);
		if (accountId < 0) {
			throw new SipException("PJSIPWrapper.register(): accountId=" + accountId
			);
		}
	}

	public static synchronized void networkChanged() {
		if (initialized) {
			PJSIPWrapper.networkChanged(accountId);
		} else {
			Logger.warn("PJSIPManager not inited - ignoring networkChanged");
		}
	}

	public synchronized static void unregister() {
		if (initialized) {
			PJSIPWrapper.unregisterAccount(accountId);
		} else {
			Logger.warn("PJSIPManager not inited - ignoring unregister");
		}
	}

	/**
	 * Returns -1 without throwing when the stack is not initialized. It throws when no account
	 * exists or the wrapper returns a negative call id; otherwise it returns that id for hangup,
	 * answer and DTMF calls.
	 */
	public synchronized static int makeCall(String extension,
											boolean videoCallRequested, boolean isDefaultCall
	) throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring call");
			return -1;
		}

		if (accountId < 0) {
			throw new SipException(
							"PJSIPWrapper.makeCall: Account not registered");
		}

		Logger.debug(String.format("PJSIPManager make call - number: %s", extension));

		String to = toUri(extension);
		Logger.debug(String.format("PJSIPManager make call - uri: %s", to));

		final int callId = PJSIPWrapper.makeCall(accountId, to,
				videoCallRequested, isDefaultCall
		);
		if (callId < 0) {
			throw new SipException("PJSIPWrapper.makeCall: callId=" + callId);
		}

		return callId;
	}

	public synchronized static int makeCallToParking(String extension,
													 boolean videoCallRequested, String target
	) throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring call");
			return -1;
		}

		if (accountId < 0) {
			throw new SipException(
							"PJSIPWrapper.makeCall: Account not registered");
		}

		Logger.debug(String.format("PJSIPManager make call - number: %s", extension));

		String to = toUri(extension);
		Logger.debug(String.format("PJSIPManager make call - uri: %s", to));

		final int callId = PJSIPWrapper.makeCallToParking(accountId, to,
				videoCallRequested, target
		);
		if (callId < 0) {
			throw new SipException("PJSIPWrapper.makeCall: callId=" + callId);
		}

		return callId;
	}

	public synchronized static void hangupCall(int id) throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring release call");
			return;
		}

		// Negative ids, such as the -1 returned by makeCall on an uninitialized stack, are logged
		// and ignored rather than passed to the wrapper.
		if (id >= 0) {
			int status = PJSIPWrapper.hangupCall(id);
			if (status != 0) {
				throw new SipException(
								"PJSIPWrapper.makeCall: status=" + status
				);
			}
		} else {
			Logger.warn("PJSIPManager releasing call with id < 0 ignored");
		}
	}

	public synchronized static void acceptCall(int id, boolean withVideo)
			throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring accept call");
			return;
		}

		if (id >= 0) {
			// SIP 200 OK
			answerCall(id, 200, withVideo);
		} else {
			Logger.warn("PJSIPManager answering call with id < 0 ignored");
		}
	}

	public synchronized static void rejectCall(int id) throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring reject call");
			return;
		}

		if (id >= 0) {
			// SIP 486 Busy Here
			answerCall(id, 486, false);
		} else {
			Logger.warn("PJSIPManager rejecting call with id < 0 ignored");
		}
	}

	/**
	 * Shared by acceptCall and rejectCall, which choose the SIP status code; the initialized check
	 * is repeated here.
	 */
	private synchronized static void answerCall(int id, int sc, boolean withVideo)
			throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring answer call");
			return;
		}

		int status = PJSIPWrapper.answerCall(id, sc, withVideo);
		if (status != 0) {
			throw new SipException("PJSIPWrapper.answerCall: status=" + status
			);
		}
	}

	public synchronized static void dialDTMF(int id, String digits, int duration)
			throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring dial DTMF");
			return;
		}

		int status = PJSIPWrapper.dialDTMF(id, digits, duration);
		if (status != 0) {
			throw new SipException("PJSIPWrapper.dialDTMF: status=" + status
			);
		}
	}

	public static void setCallHold(int id, boolean hold) throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring call hold");
			return;
		}

		int status = PJSIPWrapper.setCallHold(id, hold);
		if (status != 0) {
			throw new SipException("PJSIPWrapper.setCallHold: status=" + status
			);
		}
	}

	public static void setCallVideo(int id, boolean activate)
			throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring call set video");
			return;
		}

		int status = PJSIPWrapper.setCallVideo(id, activate);
		if (status != 0) {
			throw new SipException("PJSIPWrapper.setCallVideo: status=" + status
			);
		}
	}

	public static synchronized void addToConference(int id) {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring add to conference");
			return;
		}

		PJSIPWrapper.addToConference(id);
	}

	public static synchronized void removeFromConference(int id) {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring remove from conference");
			return;
		}

		PJSIPWrapper.removeFromConference(id);
	}

	public static void transferCall(int id, String target) throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring transfer call");
			return;
		}

		int status = PJSIPWrapper.transferCall(id, toUri(target));
		if (status != 0) {
			throw new SipException("PJSIPWrapper.transferCall: status=" + status
			);
		}
	}

	public synchronized static void transferCalls(int aId, int bId)
			throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring transfers calls");
			return;
		}

		int status = PJSIPWrapper.transferCalls(aId, bId);
		if (status != 0) {
			throw new SipException("PJSIPWrapper.transferCalls: status=" + status
			);
		}
	}

	public static void sendInfo(String message, String to, String contentType, String body)
			throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - send info");
			return;
		}

		String from = buildFromUri();
		String formatedMessage;
		// A one-character message is padded with a trailing space, so "a" is sent as "a ". Longer
		// and empty messages pass unchanged, and the From URI comes from the fields cached by
		// createOrModifyAccount.
		if (message.length() == 1) {
			formatedMessage = message + " ";
		} else {
			formatedMessage = message;
		}
		String uri = toUri(to);
		Logger.debug(String.format(
						"PJSIPManager - send info - uri: %s from: %s number: %s callId: %smessage: %d char(s)",
						uri, from, to, body, message != null ? message.length() : -1
		));

		int status = PJSIPWrapper.sendInfo(accountId, formatedMessage, uri, from,
				contentType, body
		);
		Logger.debug(String.format("PJSIPWrapper send info - status: %d uri: %s", status,
						uri
		));
		if (status != 0) {
			throw new SipException("PJSIPWrapper.sendInfo: status=" + status
			);
		}
	}

	public static void sendMessage(String message, String to,
								   String contentType, String contentTransferEncoding, String confirmationId
	) throws SipException {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - send message");
			return;
		}

		String from = buildFromUri();
		String formatedMessage;
		// Same padding as sendInfo: a single-character message gets one trailing space.
		if (message.length() == 1) {
			formatedMessage = message + " ";
		} else {
			formatedMessage = message;
		}
		String uri = toUri(to);
		Logger.debug(String.format(
						"PJSIPManager - send message - uri: %s from: %s number: %s message: %d char(s) confirmationId: %s",
						uri, from, to, message != null ? message.length() : -1, confirmationId
		));

		int status = PJSIPWrapper.sendSMS(accountId, formatedMessage, uri, from,
				contentType, contentTransferEncoding, confirmationId
		);
		Logger.debug(String.format("PJSIPWrapper sendSMS - status: %d uri: %s", status,
						uri
		));
		if (status != 0) {
			throw new SipException("PJSIPWrapper.sendMessage: status=" + status
			);
		}
	}

	public static synchronized void setCodecPriority(String codec, int samplingRate,
													 int priority
	) {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring set codec priority");
			return;
		}

		PJSIPWrapper.setCodecPriority(codec, samplingRate, priority);
	}

	/**
	 * Unlike most operations, the tunnel setters skip the initialized check, so they reach the
	 * wrapper even before init.
	 */
	public static synchronized void setTunnelPort(int port) {
		PJSIPWrapper.setTunnelPort(port);
	}

	public static synchronized void setTunnelIp(String ip) {
		PJSIPWrapper.setTunnelIP(ip);
	}

	public synchronized static int publishMyPresence(int state, String note) {
		int result;

		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring publishMyPresence");
			result = -1;
		} else {
			result = PJSIPWrapper.publishMyPresence(accountId, state, note);
		}

		return result;
	}

	public synchronized static int subscribeForPresence(String extension,
														boolean enabled
	) {
		int result;

		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring subscribeForPresence");
			result = -1;
		} else {
			// Only the transport parameter is added; the extension must already be a full URI,
			// since no scheme or host is prepended.
			final String uri = appendTransportParam(extension);
			Logger.warn(String.format(
							"PJSIPManager subscribe to presence:%s subscribe:%b", uri, enabled
			));
			result = PJSIPWrapper.subscribeForPresence(uri, enabled);
		}

		return result;
	}

	public synchronized static int sendPresenceSubscribeResponse(String buddy,
																 boolean accept
	) {
		int result;

		if (!initialized) {
			Logger.warn(
							"PJSIPManager not inited - ignoring sendPresenceSubscribeRequestResponse"
			);
			result = -1;
		} else {
			result = PJSIPWrapper.sendPresenceSubscribeRequestResponse(
							accountId, buddy, accept);
		}

		return result;
	}

	/**
	 * Caches the identity fields for buildFromUri and maps empty display name and auth id to null,
	 * so the auth user falls back to user. With host h and TCP, the registrar URI is
	 * "sip:h;lr;transport=tcp" and the contact adds ";hide". The current accountId is passed back,
	 * -1 on the first call.
	 */
	private static void createOrModifyAccount(String user,
											  String authToken, String host, int port, String authId,
											  String displayName, boolean registrationEnabled, boolean enabled
	) {
		PjsipManager.user = user;
		PjsipManager.host = host;
		PjsipManager.port = port;
		PjsipManager.displayName = displayName;
		PjsipManager.authId = authId;

		if (isEmpty(PjsipManager.displayName)) {
			PjsipManager.displayName = null;
		}

		if (isEmpty(PjsipManager.authId)) {
			PjsipManager.authId = null;
		}

		final String idUri = buildFromUri();
		final String regUri = appendTransportParam(String.format("sip:%s", host));
		final String regContact = regUri + ";hide";

		// Reset to -1 so a state from an earlier account is not reported until the listener
		// delivers a new one.
		registrationState = -1;

		String instanceId = buildInstanceId();

		Logger.debug(String.format(
						"SIP createOrModifyAccount: uri=%s reguri=%s instance=%s", idUri, regUri, instanceId
		));

		accountId = PJSIPWrapper.createOrModifyAccount(idUri, regUri,
				"*",
				PjsipManager.authId != null ? PjsipManager.authId : user, authToken,
				regContact, true, registrationEnabled, enabled, instanceId, accountId
		);
	}

	private static String buildInstanceId() {
		return String.format("<urn:uuid:%s>", DeviceIdHelper.getFormattedUuid());
	}

	/**
	 * The parameter shadows the field; on success the shared accountId is reset to -1 whichever id
	 * was removed.
	 */
	private static void removeAccount(int accountId) {
		if (accountId >= 0) {
			final int status = PJSIPWrapper.removeAccount(accountId);
			if (status == 0) {
				PjsipManager.accountId = -1;
				Logger.debug("PJSIPManager: account removed: id=" + accountId);
			} else {
				Logger.debug("PJSIPManager: cannot remove account: id=" + accountId);
			}
		}
	}

	private static void removeAllAccounts() {
		final int[] ids = PJSIPWrapper.getAccounts();
		for (int accountId : ids) {
			removeAccount(accountId);
		}
	}

	/**
	 * Adds no scheme or host: under TLS, "sip:100@h" becomes "sip:100@h;lr;transport=tls".
	 */
	private static String toUri(String user) {
		return appendTransportParam(user);
	}

	/**
	 * Port 5060 is left out of the host. For user 100, host h, port 5080, display name Al and TCP,
	 * the result is "\"Al\" <sip:100@h:5080;lr;transport=tcp>"; without a display name it is
	 * "sip:100@h:5080;lr;transport=tcp".
	 */
	private static String buildFromUri() {
		String destHost = PjsipManager.host;
		if (PjsipManager.port != 5060) {
			destHost += ":" + PjsipManager.port;
		}

		if (PjsipManager.displayName != null) {
			// from hdr with display name
			return String.format("\"%s\" <sip:%s@%s%s>",
							PjsipManager.displayName, PjsipManager.user, destHost,
							PjsipManager.appendTransportParam("")
			);
		}

		// only uri
		return String.format("sip:%s@%s%s", PjsipManager.user, destHost,
						PjsipManager.appendTransportParam("")
		);
	}

	private static boolean isEmpty(String str) {
		return str == null || str.equals("");
	}

	public static int getAccountId() {
		return accountId;
	}

	/**
	 * Written by PjsipListener on registration callbacks and set to -1 by createOrModifyAccount.
	 */
	static int registrationState;

	public static int getRegistrationState() {
		// Reports 0 while no account exists, whatever the last stored state was.
		if (accountId < 0) {
			return 0;
		} else {
			return registrationState;
		}
	}

	/**
	 * setPackage confines delivery to receivers in this app's own package; with no context the
	 * Intent is silently dropped.
	 */
	static final void broadcast(Intent cis) {
		if (context != null) {
			cis.setPackage(context.getPackageName());
			context.sendBroadcast(cis);
		}
	}

	private static String appendTransportParam(String destUri) {
		// Transport type 1 appends ";lr;transport=tcp" and 2 appends ";lr;transport=tls". Any
		// other value returns the URI unchanged.
		switch (transportType) {
			case 1:
				destUri += ";lr;transport=tcp";
				break;

			case 2:
				destUri += ";lr;transport=tls";
				break;
			default:
				break;
		}

		return destUri;
	}

	public synchronized static int rlmiSubscribe(String uri) {
		int result;

		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring rlmiSubscribeToList");
			result = -1;
		} else {
			final String rlmiUri = appendTransportParam(uri);
			Logger.warn(
							String.format("PJSIPManager rlmi subscribe to presence list:%s", rlmiUri)
			);
			result = PJSIPWrapper.rlmiSubscribeToList(accountId, rlmiUri);
		}

		return result;
	}

	public synchronized static boolean isInitialized() {
		return initialized;
	}

	public synchronized static int rlmiUnsubscribe(String uri) {
		int result;

		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring rlmiUnsubscribeFromList");
			result = -1;
		} else {
			// Unlike rlmiSubscribe, the URI is passed as given, without a transport parameter.
			result = PJSIPWrapper.rlmiUnsubscribeFromList(accountId, uri);
		}

		return result;
	}

	/**
	 * Re-pushes only proxy, STUN, ICE and TURN options into the running stack; user agent and
	 * security settings are not reapplied.
	 */
	public static void reloadNatTraversal() {
		if (!initialized) {
			Logger.warn("PJSIPManager not inited - ignoring reloadNatTraversal");
		} else {
			applyNetworkSettings(VippieApplication.getSettings());
		}
	}
}
