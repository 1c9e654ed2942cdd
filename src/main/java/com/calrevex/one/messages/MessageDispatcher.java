/*
 * Picks a sender for a message by transport and sends it synchronously through a DispatchTask.
 * SIP_MESSAGE gets a NetworkMessageSender and WEP_API_MESSAGE a GroupMessageSender. Each sender
 * gets a fresh DispatchCallback, which reports loading changes back to the listener set here.
 * Setting the listener after a dispatch still affects that dispatch's later events.
 */
package com.calrevex.one.messages;

import com.calrevex.one.messages.model.BaseMessage;
import com.calrevex.one.messages.sending.GroupMessageSender;
import com.calrevex.one.messages.sending.MessageSendHandler;
import com.calrevex.one.messages.sending.MessageTransport;
import com.calrevex.one.messages.sending.NetworkMessageSender;
import com.calrevex.one.messages.sending.SendStateListener;

/* Производит диспатчинг отправки сообщений исходя из типа сообщения:
 * SIP-сообщения или сообщения WEP-API
 */
public class MessageDispatcher {
	
	DispatchListener listener;
	
	public void setListener(DispatchListener listener) {
		this.listener = listener;
	}
	
	public void dispatch(BaseMessage message, MessageTransport transport) {
		dispatchInternal(message, transport, false);
	}
	
	/**
	 * Follows the same path as dispatch. The only difference is that true is passed as the
	 * hash-confirmation flag.
	 */
	public void dispatchAsync(BaseMessage message, MessageTransport transport) {
		dispatchInternal(message, transport, true);
	}
	
	private void dispatchInternal(BaseMessage message, MessageTransport transport, boolean requireHashConfirmation) {
		// runs on the calling thread
		Runnable dispatchTask = new DispatchTask(this, message, 
				createSender(transport), requireHashConfirmation);
		
		dispatchTask.run();
	}

	private MessageSendHandler createSender(MessageTransport transport) {
		MessageSendHandler sender = null;
		
		// A transport that matches neither case leaves sender null, and null is what the task
		// receives.
		switch (transport) {
		case SIP_MESSAGE:
			sender = new NetworkMessageSender(createCallback());
			break;
		case WEP_API_MESSAGE:
			sender = new GroupMessageSender(createCallback());
			break;
		}
		
		return sender;
	}

	private SendStateListener createCallback() {
		return new DispatchCallback(this);
	}
}
