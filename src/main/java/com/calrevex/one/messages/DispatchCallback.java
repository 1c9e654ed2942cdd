/*
 * SendStateListener created by MessageDispatcher for each sender. It ignores sending changes and
 * forwards loading changes to the dispatcher's listener. That listener is read when the event
 * fires, and the event is dropped when none is set.
 */
package com.calrevex.one.messages;

import com.calrevex.one.messages.sending.SendStateListener;

class DispatchCallback implements SendStateListener {
	final MessageDispatcher dispatcher;

	DispatchCallback(MessageDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public void onSendingChanged(boolean sending) {
	  // Do nothing
	}
	
	@Override
	public void onLoadingChanged(boolean loading) {							
		if (dispatcher.listener != null)
			dispatcher.listener.onResult(loading);
	}
}
