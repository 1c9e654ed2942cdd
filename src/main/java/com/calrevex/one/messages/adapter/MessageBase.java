/*
 * Holds a message record and builds its display text lazily: the body is unescaped and formatted
 * as HTML on the first call, and the cached string is reused afterwards.
 */
package com.calrevex.one.messages.adapter;

import com.calrevex.one.messages.MessageHtmlFormatter;
import com.calrevex.one.messages.TildeEscaper;
import com.voipswitch.data.CallEntry;

public class MessageBase {

    protected CallEntry message;

	public MessageBase(CallEntry message) {
		this.message = message;
	}

    private String cachedText;

    public String getText() {
        if (cachedText == null) {
            cachedText = MessageHtmlFormatter.format(TildeEscaper.unescape(message.getBody()));
        }
        return cachedText;
    }

    public CallEntry getMessage() {
		return message;
	}
}
