package com.calrevex.one.features.profile;

import android.view.View;

final class SaveProfileClickListener
		implements View.OnClickListener {
	private final MyProfileActivity activity;

	SaveProfileClickListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The click hands over to the activity's refreshAvatar.
		this.activity.refreshAvatar();
	}
}
