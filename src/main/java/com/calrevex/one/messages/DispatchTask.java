/*
 * Runnable that holds one message, its sender and the confirmation flag, so MessageDispatcher can
 * pass them to the sender's dispatchMessage. run() only forwards the stored values, so calling it
 * again sends the same message again.
 */
package com.calrevex.one.messages;

import com.calrevex.one.messages.model.BaseMessage;
import com.calrevex.one.messages.sending.MessageSendHandler;

class DispatchTask implements Runnable {

	final MessageDispatcher dispatcher;
	private BaseMessage callback;
	private MessageSendHandler handler;   
	private boolean requireHashConfirmation;
	
	public DispatchTask(MessageDispatcher dispatcher, BaseMessage callback, MessageSendHandler handler, boolean requireConfirmation) {
		this.dispatcher = dispatcher;
		this.callback = callback;
		this.handler = handler;
		this.requireHashConfirmation = requireConfirmation;
	}

	@Override
	public void run() {
		handler.dispatchMessage(callback, requireHashConfirmation);
	}

}
