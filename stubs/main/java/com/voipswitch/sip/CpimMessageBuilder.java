// Stand-in for the vendor SDK's CPIM message builder (com.voipswitch.sip.CpimMessageBuilder), written
// from the app's call: wraps a text body in a Message/CPIM envelope (RFC 3862) addressed to "to".
package com.voipswitch.sip;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CpimMessageBuilder {

	public SipMessage build(SipUri to, SipUri from, Date date, String text) {
		SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		iso.setTimeZone(TimeZone.getTimeZone("UTC"));
		String body = "From: <" + from.getUriStringWithScheme() + ">\r\n"
				+ "To: <" + to.getUriStringWithScheme() + ">\r\n"
				+ "DateTime: " + iso.format(date) + "\r\n"
				+ "\r\n"
				+ "Content-Type: text/plain; charset=utf-8\r\n"
				+ "\r\n"
				+ text;
		return new SipMessage("message/cpim", to, null, body);
	}
}
