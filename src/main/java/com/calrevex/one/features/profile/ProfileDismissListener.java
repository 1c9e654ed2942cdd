/*
 * Cancels the ProfileLoadTask whenever the dialog it listens to is dismissed; a null task is
 * skipped, and cancelling a finished task does nothing.
 */
package com.calrevex.one.features.profile;

import android.content.DialogInterface;

final class ProfileDismissListener
		implements DialogInterface.OnDismissListener {
	private final MyProfileActivity activity;

	ProfileDismissListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.loadTask != null) {
			activity.loadTask.cancel(true);
		}

	}
}
