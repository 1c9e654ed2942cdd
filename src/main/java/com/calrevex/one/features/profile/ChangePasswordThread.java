/*
 * Changes the password on a worker thread: the old and new values are posted under op and np
 * through PasswordManager.postToServer, and the text reply becomes one ProfileCallback call, with
 * showProgress and hideProgress around the work.
 */
package com.calrevex.one.features.profile;

import com.voipswitch.util.Logger;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class ChangePasswordThread
		extends Thread {
	private final PasswordManager manager;
	private final String oldPassword;
	private final String newPassword;

	ChangePasswordThread(PasswordManager manager, String oldPassword, String newPassword) {
		this.manager = manager;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	public void run() {
		this.manager.callbacks.showProgress();
		ArrayList postParams = new ArrayList(2);

		try {
			postParams.add(new BasicNameValuePair("op", oldPassword));
			postParams.add(new BasicNameValuePair("np", newPassword));
			String journalResult = this.manager.postToServer(postParams);
			// Replies are compared as text: 200 gives onPasswordChanged, 440 onWrongOldPassword,
			// 439 onNewPasswordSame, and anything else, null included, onPasswordUnknownError.
			if ("200".equals(journalResult)) {
				this.manager.callbacks.onPasswordChanged();
			} else if ("440".equals(journalResult)) {
				this.manager.callbacks.onWrongOldPassword();
			} else if ("439".equals(journalResult)) {
				this.manager.callbacks.onNewPasswordSame();
			} else {
				this.manager.callbacks.onPasswordUnknownError();
			}
		} catch (Exception e) {
			Logger.logError("DidOfferProvider: error getting numbers array ", e);
			this.manager.callbacks.onCommunicationError();
		}

		// Runs after the result branch and after the catch alike.
		this.manager.callbacks.hideProgress();
	}
}
