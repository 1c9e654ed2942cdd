// Stand-in for the vendor SDK's MessageDispatcher (com.voipswitch.sip.MessageDispatcher), written from
// the app's call: hands a SIP MESSAGE the service received to the account's messages manager.
package com.voipswitch.sip;

public class MessageDispatcher {

	public static void dispatch(SipAccount2 account, SipMessage message) {
		account.getMessagesManager().dispatchMessage(message);
	}
}
