/*
 * Sends the edited profile in the background: reply 200 stores the email locally, a literal NULL
 * being stored as an empty string, and any other code, including 0 from a failed request, goes to
 * activity.handler as Message.what.
 */
package com.calrevex.one.features.profile;

import android.os.AsyncTask;

final class ProfileSaveTask
		extends AsyncTask {
	private final MyProfileActivity activity;

	ProfileSaveTask(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.saveProfileInBackground();
	}

	protected Void saveProfileInBackground(Void... params) {
		// Without a profile nothing is sent and the task returns null.
		if (this.activity.profile != null) {
			ProfileApi profileHelper = new ProfileApi();
			int response = profileHelper.saveProfile(this.activity.context, this.activity.profile);
			if (response == 200) {
				if (!"NULL".equals(this.activity.profile.getEmail())) {
					profileHelper.saveEmail(this.activity.profile.getEmail());
				} else {
					profileHelper.saveEmail("");
				}
			} else {
				this.activity.handler.sendEmptyMessage(response);
			}
		}

		return null;
	}
}
