// Stand-in for the vendor SDK's SIP MESSAGE (com.voipswitch.sip.SipMessage), written from the app's
// calls: content type, the remote address (the sender of a received message, the recipient of a sent
// one), message id, body and the time it was made.
package com.voipswitch.sip;

import java.util.Date;

public class SipMessage {

	private final String contentType;
	private final SipUri uri;
	private final String id;
	private final String body;
	private final Date timestamp = new Date();

	public SipMessage(String contentType, SipUri uri, String id, String body) {
		this.contentType = contentType;
		this.uri = uri;
		this.id = id;
		this.body = body;
	}

	public String getContentType() {
		return contentType;
	}

	public SipUri getUri() {
		return uri;
	}

	public SipUri getSender() {
		return uri;
	}

	public String getId() {
		return id;
	}

	public String getBody() {
		return body;
	}

	public Date getTimestamp() {
		return timestamp;
	}
}
