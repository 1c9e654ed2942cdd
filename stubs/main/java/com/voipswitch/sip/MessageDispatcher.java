// Stand-in for the vendor SDK's incoming message router (com.voipswitch.sip.MessageDispatcher), written
// from the app's call: hands a received SIP MESSAGE to the account's messages manager.
package com.voipswitch.sip;

public final class MessageDispatcher {

	private MessageDispatcher() {
	}

	public static void dispatch(SipAccount2 account, SipMessage message) {
		BaseMessagesManager manager = account.getMessagesManager();
		if (manager != null) {
			manager.dispatchMessage(message);
		}
	}
}
