/* Stand-in for the vendor SDK's SipClientListener: replies of SipClient.checkRate(). */
package com.voipswitch.sip;

public interface SipClientListener {

	void onError(SipClient client, String error);

	void onRateInfo(SipClient client, SipRateInfo info);

	void onStatus(SipClient client, String status);
}
