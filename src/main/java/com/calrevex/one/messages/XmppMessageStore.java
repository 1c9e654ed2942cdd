/*
 * Configures ContactMessageRepository for XMPP: table "xmpp_messages", type 1 as routed by
 * MessagesRepository, and prefix "xmpp".
 */
package com.calrevex.one.messages;

public class XmppMessageStore extends ContactMessageRepository {

	@Override
	protected String getTableName() {
		return "xmpp_messages";
	}

	@Override
	protected int getMessageType() {
		return 1;
	}

	@Override
	protected String getProtocolPrefix() {
		return "xmpp";
	}
}
