/*
 * Watches the reply field of PushMessageContent and switches its send button on or off after each
 * edit.
 */
package com.calrevex.one.push.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Send is enabled only while the reply holds text.
 */
class MessageReplyTextWatcher implements TextWatcher {
	final PushMessageContent owner;

	MessageReplyTextWatcher(PushMessageContent owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Whitespace-only text counts as empty, so "  " disables the button.
		if (s.toString().trim().length() > 0) {
			owner.enableReplyButton();
		} else {
			owner.disableReplyButton();
		}
	}
}
