/*
 * Static helpers that turn text into a SipMessage and hand it to the SIP message service with a
 * confirmation id. sendSipMessage and sendLocation get a header and confirmation id from a
 * CallEntry built by MessageFactory. sendMessage splits the header off, escapes the body and
 * reattaches the header. sendFormattedMessage then wraps the result as CPIM or plain text
 * according to the settings. Every method is static synchronized, so sends from different threads
 * go through one at a time.
 */
package com.calrevex.one.messages;

import com.calrevex.one.VippieApplication;
import com.voipswitch.data.CallEntry;
import com.voipswitch.sip.CpimMessageBuilder;
import com.voipswitch.sip.SipMessage;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.util.Calendar;

/* Реализует отправку одиночных SIP-сообщений */
public class SipMessageSender {
	public static synchronized boolean sendMessage(String text, String vippieConfirmationId, SipUri uri, boolean isResend) {
		boolean messageFormatted = false;
		
		// Null or blank text is not sent, and false is returned.
		if(text != null && !text.trim().equals("")) {
			// split off the header; for non-"int" URIs it is put back in front of the (escaped) text
			String vph = CallEntry.extractHeader(text);
			String msg = CallEntry.stripHeader(text);	
			// For users starting with "int", the text goes out without its header and without
			// escaping.
			if(!uri.getUser().startsWith("int")){
				// A resend skips tilde escaping; only the header is rebuilt in front of the given
				// text.
				if(!isResend) {
					msg = TildeEscaper.escape(msg);
				}				
			    msg = CallEntry.formatHeader(vph) + msg;
			}
			messageFormatted = sendFormattedMessage(msg, vippieConfirmationId, uri);
		}		
		
		return messageFormatted;
	}

	public static synchronized boolean sendFormattedMessage(String message, String vippieConfirmationId, SipUri uri) {
		SipMessage sipMessage;
		
		// message format 1 is Message/CPIM
		if(VippieApplication.getSettings().getMessageType() == 1) {
			Logger.debug("Send message format: Message/CPIM");
			
			SipUri localUri = VippieApplication.getSettings().getSipUri();			
			CpimMessageBuilder messageBuilderCpim = new CpimMessageBuilder();			
			// The CPIM message carries the local SIP URI from the settings as sender, stamped with
			// the current time.
			sipMessage = messageBuilderCpim.build(uri, localUri, Calendar.getInstance().getTime(), message);
		} else {
			Logger.debug("Send message format: Text/Plain");
			sipMessage = new SipMessage("text/plain", uri, null, message);					
		}
		
		return VippieApplication.getSipManager().getMessageService().send(sipMessage, vippieConfirmationId);
	}
	
	public static synchronized boolean sendLocation(String uri, SipUri singleUri, int messageType) {
		// Location messages always go as text/plain, with the factory header before the uri text.
		// They skip the blank check, the escaping and the CPIM setting.
		CallEntry message = MessageFactory.createMessageOfType(singleUri.getNumber(), uri, singleUri.getAddress(), false, CallEntry.currentTime(), messageType);
		Logger.debug("Sending location message in format: Text/Plain");
		SipMessage sipMessage = new SipMessage("text/plain", singleUri, null, message.getHeader() + uri);				
		return VippieApplication.getSipManager().getMessageService().send(sipMessage, message.getConfirmationId());
	}
	
	public static synchronized boolean sendSipMessage(String messageText, SipUri uri) {
		boolean sent = false;
		String number = uri.getNumber();	
		CallEntry msg = MessageFactory.createMessage(number, messageText, uri.getAddress(), false, CallEntry.currentTime());
		// A null message from the factory means nothing is sent, and false is returned.
		if(msg != null) {
			Logger.info(String.format("Sending message to: %s", number));
			try {
				// The header is prepended here only so that sendMessage can split it off again and
				// reformat it.
				sent = sendMessage(msg.getHeader() + messageText, msg.getConfirmationId(), uri, false);				
				Logger.info(String.format("SIP message sent: %b", sent));
			} catch(Exception e) {
				// Any exception while sending is logged and reported as false.
				Logger.error("Error while sending message: " + e);					
			}
		}
		return sent;
	}
	
	/**
	 * Sends the text to recipient (the address of a stored message that is sent again) on uri's
	 * server, like sendSipMessage.
	 */
	public static synchronized boolean sendSipMessageWithSubject(String messageText, String recipient, SipUri uri) {
		// Builds the target from the recipient as user on uri's host, with empty strings for the
		// last two parts.
		return sendSipMessage(messageText, SipUri.create(recipient, uri.getHost(), "", ""));
	}

	public static synchronized boolean resendMessage(String text, String confirmationId, SipUri uri) {
		Logger.info(String.format("Resending message to: %s", uri.getNumber()));	
		boolean messageSent = false;
		
		try {
			// Passing true marks a resend, so tilde escaping is skipped.
			messageSent = sendMessage(text, confirmationId, uri, true);
			Logger.info(String.format("SIP message sent: %b", messageSent));
		} catch (Exception e) {
			Logger.error("Error while resending message: " + e);
		}
		
		return messageSent;
	}
}
