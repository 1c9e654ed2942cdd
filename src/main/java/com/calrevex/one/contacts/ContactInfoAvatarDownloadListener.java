/*
 * Relays avatar results to a contact info activity by calling onAvatarUpdated with the username,
 * so the screen redraws whether the download worked or failed. It keeps no state besides the
 * activity.
 */
package com.calrevex.one.contacts;

import com.calrevex.one.features.avatar.AvatarListener;
import com.voipswitch.util.Logger;

class ContactInfoAvatarDownloadListener implements AvatarListener {
	final ContactInfoActivity activity;

	ContactInfoAvatarDownloadListener(ContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAvatarDownloaded(String username) {
		activity.onAvatarUpdated(username);
	}

	/**
	 * The download and failure callbacks refresh the activity. Change events are ignored.
	 */
	@Override
	public void onAvatarFailed(final String username) {
		Logger.info("ContactInfoActivity: new avatar downlaoded " + username);
		activity.onAvatarUpdated(username);
	}

	@Override
	public void onAvatarChanged() {
	}
}
