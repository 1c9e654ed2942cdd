/*
 * Opens DetailsActivity with the current profile attached under extraUserProfile; the result comes
 * back to this activity's onActivityResult with request code 6.
 */
package com.calrevex.one.features.profile;

import android.content.Intent;
import android.view.View;

final class OpenDetailsClickListener
		implements View.OnClickListener {
	private final MyProfileActivity activity;

	OpenDetailsClickListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(
				this.activity.context,
				DetailsActivity.class);
		intent.putExtra("extraUserProfile", this.activity.profile);
		this.activity.startActivityForResult(intent, 6);
	}
}
