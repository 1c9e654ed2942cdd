/*
 * Text watcher shared by the enabler's fields; only afterTextChanged acts, calling updateState
 * once the edit has been applied.
 */
package com.calrevex.one.messages;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rechecks the enabler's fields after every edit of one of them.
 */
class SendButtonTextWatcher implements TextWatcher {

	private final SendButtonEnabler enabler;

	SendButtonTextWatcher(SendButtonEnabler enabler) {
		this.enabler = enabler;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// the state depends on the text after the change only
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// the state depends on the text after the change only
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Called for every edit of a watched field, including text set from code, so updateState
		// runs each time.
		enabler.updateState();
	}
}
