/*
 * Receives the loading state that DispatchCallback forwards from a message sender.
 */
package com.calrevex.one.messages;

public interface DispatchListener {

	void onResult(boolean loading);

}
