/*
 * Chat callback that, once an address passes the check, resends the held message as its
 * delivery-confirmation prefix followed by its body, through the owning activity's
 * sendForwardMessage. The resend happens only while SIP is registered; otherwise a registration
 * error toast is shown. A failed address check only logs the address.
 */
package com.calrevex.one.messages;

import android.widget.Toast;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.voipswitch.data.CallEntry;
import com.voipswitch.util.Logger;

class ResendMessageListener implements ChatMessageCallback {
	
	final BaseMessageActivity outer;
	private final SipAddressUtils addressUtils;

	private CallEntry contact;

	ResendMessageListener(final BaseMessageActivity outer) {
		this.outer = outer;
		this.addressUtils = new SipAddressUtils();
	}
	
	@Override
	public void onMessageSent(String address) {
		// contact must be non-null here, because its body, recipient and prefix are read without a
		// check.
		final String body = contact.getBody();
		final String recipient = contact.getRecipient();
		final String message = contact.getDeliveryConfPrefix() + body;
		if (VippieApplication.getSipManager().isRegistered()) {
			Logger.info(String.format("Resending SIP message %s", message));
			outer.sendForwardMessage(message, recipient);
			Logger.info(String.format("SIP message resent: %b", false));
		} else {
			String errorMessage = outer.getResources().getString(R.string.regstate_default_error);
			Toast.makeText(outer, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onMessageFailed(String address) {
		Logger.error("MessagesActivity - unresolved address: " + address);
	}

	public CallEntry getContact() {
		return contact;
	}

}
