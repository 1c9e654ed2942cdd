/*
 * Shows a toast for each known Message.what code: -1 gives profile_error_id_error formatted with
 * the app name, 409 and 410 give the email messages, and other codes show nothing.
 */
package com.calrevex.one.features.profile;

import android.os.Handler;
import android.os.Message;

import com.calrevex.one.R;

final class ProfileErrorHandler
		extends Handler {
	private final MyProfileActivity activity;

	ProfileErrorHandler(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		// ProfileSaveTask sends non-200 save replies to the activity's handler as what, so a 0
		// from a failed request lands in default and stays silent.
		switch (message.what) {
			case -1:
				String errorFormat = this.activity.getString(R.string.profile_error_id_error);
				String appName = this.activity.getString(R.string.app_name);
				String errorText = String.format(errorFormat, appName);
				this.activity.showLongToast(errorText);
				break;
			case 409:
				this.activity.showResourceToast(R.string.profile_error_email_used);
				break;
			case 410:
				this.activity.showResourceToast(R.string.profile_error_email_wrong);
				break;
			default:
				break;
		}
	}
}
