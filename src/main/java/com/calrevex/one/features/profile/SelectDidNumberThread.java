/*
 * Posts the chosen number under np on a worker thread; reply 200 gives onPasswordSetSuccess and
 * any other reply onPasswordUnknownError, between showProgress and hideProgress.
 */
package com.calrevex.one.features.profile;

import com.voipswitch.util.Logger;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class SelectDidNumberThread
		extends Thread {
	private final PasswordManager manager;
	private final String number;

	SelectDidNumberThread(PasswordManager manager, String number) {
		this.manager = manager;
		this.number = number;
	}

	@Override
	public void run() {
		this.manager.callbacks.showProgress();
		this.manager.callbacks.showProgress();
		ArrayList postParams = new ArrayList(1);

		try {
			postParams.add(new BasicNameValuePair("np", number));
			String journalResult = this.manager.postToServer(postParams);
			if ("200".equals(journalResult)) {
				this.manager.callbacks.onPasswordSetSuccess();
			} else {
				this.manager.callbacks.onPasswordUnknownError();
			}
		} catch (Exception e) {
			// Any exception from the request ends in onCommunicationError, and hideProgress below
			// still runs.
			Logger.logError("DidOfferProvider: error getting numbers array ", e);
			this.manager.callbacks.onCommunicationError();
		}

		this.manager.callbacks.hideProgress();
	}
}
