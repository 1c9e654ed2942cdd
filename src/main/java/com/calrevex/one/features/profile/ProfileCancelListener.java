/*
 * Reacts to the dialog being cancelled by stopping the ProfileLoadTask, showing the
 * profile_data_canceled toast and finishing the activity.
 */
package com.calrevex.one.features.profile;

import android.content.DialogInterface;
import android.widget.Toast;

import com.calrevex.one.R;
import com.voipswitch.util.Logger;

final class ProfileCancelListener
		implements DialogInterface.OnCancelListener {
	private final MyProfileActivity activity;

	ProfileCancelListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.loadTask != null) {
			// cancel(true) lets AsyncTask interrupt the background fetch, and onPostExecute is
			// then not called, so no result is applied.
			activity.loadTask.cancel(true);
		}

		Logger.debug("MyProfile: profile data obtaining canceled");
		// Duration 1 is the value of Toast.LENGTH_LONG.
		Toast.makeText(
				activity.context,
				this.activity.getString(R.string.profile_data_canceled),
				1)
				.show();
		activity.finish();
	}
}
