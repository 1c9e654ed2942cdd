/*
 * Configures ContactMessageRepository for SIP: table "messages", type 0 as routed by
 * MessagesRepository, and prefix "sip".
 */
package com.calrevex.one.messages;

public class SipMessageStore extends ContactMessageRepository {

	@Override
	protected String getTableName() {
		return "messages";
	}

	@Override
	protected int getMessageType() {
		return 0;
	}

	@Override
	protected String getProtocolPrefix() {
		return "sip";
	}
}
