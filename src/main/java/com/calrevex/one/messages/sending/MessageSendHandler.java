/*
 * Entry point a sender implements to send one message. The flag picks the text send variant.
 */
package com.calrevex.one.messages.sending;

import com.calrevex.one.messages.model.BaseMessage;

public interface MessageSendHandler {
	public void dispatchMessage(BaseMessage message, boolean isTextWithResend);
}
