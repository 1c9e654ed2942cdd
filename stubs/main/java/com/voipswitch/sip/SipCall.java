/*
 * Stand-in for the vendor SDK's SipCall: what the app reads from any call. States: 0 idle,
 * 1 incoming, 2 dialing, 3 ringing, 4 established, 5 ended.
 */
package com.voipswitch.sip;

public interface SipCall {

	int getErrorCode();

	int getId();

	SipUri getRemoteUri();

	int getState();

	SipUri getUri();

	boolean isActive();

	boolean isConference();

	boolean isEstablished();

	boolean isIncoming();

	boolean isOnHold();

	boolean isOutgoing();

	boolean isTerminated();

	boolean isVideo();

	boolean isWaiting();
}
