/* Stand-in for the vendor SDK's CallHandler: one engine event applied to the call it names. */
package com.voipswitch.sip;

public interface CallHandler {

	void handle(SipCall call);
}
