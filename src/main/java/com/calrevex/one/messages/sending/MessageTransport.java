/*
 * Enumerates two message transports, SIP_MESSAGE and WEP_API_MESSAGE.
 */
package com.calrevex.one.messages.sending;

public enum MessageTransport {
	SIP_MESSAGE, WEP_API_MESSAGE
}
