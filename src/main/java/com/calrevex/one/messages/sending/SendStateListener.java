/*
 * Receives the sending and loading flags a sender reports while dispatching.
 */
package com.calrevex.one.messages.sending;

public interface SendStateListener {
	public void onSendingChanged(boolean start);

	public void onLoadingChanged(boolean start);
}
