/*
 * Posts a request without parameters on a worker thread and turns the text reply into
 * onPasswordFieldReady or an error callback, between showProgress and hideProgress.
 */
package com.calrevex.one.features.profile;

import com.voipswitch.util.Logger;

import java.util.ArrayList;

final class FetchDidNumbersThread
		extends Thread {
	private final PasswordManager manager;

	FetchDidNumbersThread(PasswordManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		this.manager.callbacks.showProgress();

		try {
			String journalResult = this.manager.postToServer((ArrayList) null);
			// 438 gives onPasswordFieldReady(false), 437 gives true, any other reply gives
			// onPasswordUnknownError, and a thrown exception gives onCommunicationError.
			if ("438".equals(journalResult)) {
				this.manager.callbacks.onPasswordFieldReady(false);
			} else if ("437".equals(journalResult)) {
				this.manager.callbacks.onPasswordFieldReady(true);
			} else {
				this.manager.callbacks.onPasswordUnknownError();
			}
		} catch (Exception e) {
			Logger.logError("DidOfferProvider: error getting numbers array ", e);
			this.manager.callbacks.onCommunicationError();
		}

		this.manager.callbacks.hideProgress();
	}
}
