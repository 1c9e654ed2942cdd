/*
 * CallEntry subclass for text messages. Its factories create unsaved entries with id -1, which
 * MessagesRepository.addMessage then inserts into the store for their protocol.
 */
package com.calrevex.one.messages;

import com.voipswitch.data.CallEntry;

import java.util.Date;

public class TextMessage extends CallEntry {
	
	protected TextMessage(long id, int protocol, String contactAddress,
			String address, String content, Date date, int type, String placeholder, 
			int status, String threadId) {
		super(id, protocol, contactAddress, address, content, date, type, status, threadId);
	}

	public static CallEntry createMessage(int protocol, String contactAddress,
			String address, String content, Date date, int status) {
		// Uses type getTypeSent(), which is 0, and an empty thread id.
		return new TextMessage(-1, protocol, contactAddress, address, content, date, 
				getTypeSent(), null, status, "");
	}		
	
	public static CallEntry createOutgoingMessage(String contactAddress,
			String address, String content, Date date, int status, String threadId) {
		// Fixes protocol 0, the SIP route in MessagesRepository, with type getTypeReceived(),
		// which is 1, and the given thread id.
		return new TextMessage(-1, 0, contactAddress, address, content, date, 
				getTypeReceived(), null, status, threadId);
	}
	
	public static int getTypeSent() {
		return 0;
	}

	public static int getTypeReceived() {
		return 1;
	}
}
