/*
 * Sets the dialer's status bar to one of three registration states, checked in the order
 * registered, trying to register, not registered. Each state uses one string resource for both the
 * state text and the icon.
 */
package com.calrevex.one.dialer;

import com.calrevex.one.R;

class AccountStateUpdater implements Runnable {
	final DialerActivity activity;

	AccountStateUpdater(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Nothing is updated while the activity has no status bar.
		if (activity.statusBar != null) {
			if (activity.isRegistered()) {
				activity.statusBar.setRegisterStateText(R.string.account_registered);
				activity.statusBar.setStatusIcon(R.string.account_registered);
			} else if (activity.isTryingToRegister()) {
				// The account text is cleared only in the two unregistered branches; the
				// registered branch leaves whatever text was there.
				activity.statusBar.setAccountStateText(null);
				activity.statusBar.setRegisterStateText(R.string.account_trying_register);
				activity.statusBar.setStatusIcon(R.string.account_trying_register);
			} else {
				activity.statusBar.setAccountStateText(null);
				activity.statusBar.setRegisterStateText(R.string.account_not_registered);
				activity.statusBar.setStatusIcon(R.string.account_not_registered);
			}
		}
	}

}
