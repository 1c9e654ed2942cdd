/*
 * Copies the email typed in profileEditDialog into the profile model and the emailValue label,
 * then dismisses the dialog after the value has been read.
 */
package com.calrevex.one.features.profile;

import android.view.View;

final class EmailDialogConfirmListener
		implements View.OnClickListener {
	private final MyProfileActivity activity;

	EmailDialogConfirmListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String email = activity.profileEditDialog.getEmail();
		activity.profile.setEmail(email);
		activity.emailValue.setText(email);
		activity.profileEditDialog.dismiss();
	}
}
