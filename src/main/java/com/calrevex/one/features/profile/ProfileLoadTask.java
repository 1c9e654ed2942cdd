/*
 * Loads the profile for MyProfileActivity: doInBackground fetches and parses the JSON through
 * ProfileApi off the UI thread, and onPostExecute applies it on the UI thread by building a
 * UserProfile, filling the id and email labels and storing username and email in settings.
 */
package com.calrevex.one.features.profile;

import android.os.AsyncTask;

import com.calrevex.one.R;
import com.calrevex.one.util.StringUtils;

import org.json.JSONObject;

final class ProfileLoadTask
		extends AsyncTask<Void, Void, JSONObject> {
	private final MyProfileActivity activity;

	ProfileLoadTask(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		return this.fetchProfileData(params);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		this.applyProfileData(result);
	}

	protected JSONObject fetchProfileData(Void... params) {
		return (new ProfileApi()).fetchProfileJson("dupa", "dupa");
	}

	protected void applyProfileData(JSONObject profileJson) {
		JSONObject profileData = profileJson;
		// A null result covers every failure in fetchProfileJson; the user only sees the
		// profile_problem_details toast.
		if (profileData != null) {
			this.activity.profile = new UserProfile(profileData);
			if (this.activity.profile != null) {
				String username = this.activity.profile.getUsername();
				this.activity.vippieIdValue.setText(username);
				this.activity.emailValue.setText(this.activity.profile.getEmail());
				// A non-empty username sets emailSet and refreshes the email state; the same check
				// guards storing the username below.
				if (!StringUtils.isEmpty(username)) {
					this.activity.emailSet = true;
					this.activity.updateEmailState();
				}

				ProfileApi profileHelper = new ProfileApi();
				String tempUsername = this.activity.profile.getUsername();
				if (!StringUtils.isEmpty(tempUsername)) {
					this.activity.setUsername(tempUsername);
					profileHelper.saveUsername(tempUsername);
				}

				// Stored even when the username is empty.
				profileHelper.saveEmail(this.activity.profile.getEmail());
			}
		} else {
			this.activity.showResourceToast(R.string.profile_problem_details);
		}

		// Runs in both branches, skipped only while the activity is finishing.
		if (!this.activity.isFinishing()) {
			this.activity.progressDialog.hide();
		}

	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
