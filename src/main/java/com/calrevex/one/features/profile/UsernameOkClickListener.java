/*
 * OK handler of the username dialog: it reads the trimmed id, switches the dialog to its progress
 * state, then starts the check, and UsernameResultRunnable toggles progress back on failure.
 */
package com.calrevex.one.features.profile;

import android.view.View;

class UsernameOkClickListener implements View.OnClickListener {

    final MyProfileActivity activity;

    UsernameOkClickListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String username = activity.usernameDialog.getVippieId();
        activity.usernameDialog.toggleProgress();
        activity.startUsernameCheck(username);
    }
}
