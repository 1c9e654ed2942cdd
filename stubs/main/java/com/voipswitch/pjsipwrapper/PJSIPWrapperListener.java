/*
 * Stand-in for the vendor SDK's PJSIPWrapperListener: the events the SIP engine reports. Ids are the
 * engine's account and call ids; states are PJSIP codes (call: 1 calling, 2 incoming, 3 early,
 * 4 connecting, 5 confirmed, 6 disconnected; registration: the SIP status code).
 */
package com.voipswitch.pjsipwrapper;

public interface PJSIPWrapperListener {

	void onAccountsSet();

	void onCallStateChanged(int callId, int state, int statusCode, String statusText);

	void onIncomingCall(int callId, String uri, boolean hasVideo);

	void onInfoMessage(String body);

	void onMediaStateChanged(int callId, int state);

	void onMessageReceived(String from, String contentType, String body, String confirmationId);

	void onMessageSendStatus(String to, String confirmationId, int status);

	void onMessageWaitingIndication(int accountId, String body);

	void onPresenceChanged(String buddy, int state, String statusText);

	void onPresenceNotify(String contentType, String body);

	void onPresenceSubscriptionRequest(String buddy);

	void onRegistrationStateChanged(int accountId, int state, String description);

	void onRemoteVideoOffer(int callId);

	void onVideoModeChanged(int callId, int hasVideo);
}
