// Stand-in for the vendor SDK's rate lookup result (com.voipswitch.sip.SipRateInfo), written from the
// app's reads: destination, rate, duration and dialled prefix.
package com.voipswitch.sip;

public class SipRateInfo {

	public String destination;
	public String rate;
	public String duration;
	public String prefix;
}
