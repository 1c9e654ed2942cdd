/*
 * Receives SIP INFO XML payloads and their sender from dispatchSipInfo.
 */
package com.calrevex.one.sip;

import com.voipswitch.sip.SipUri;

public interface SipInfoListener {

	void onSipInfo(SipUri sender, String data);
}
