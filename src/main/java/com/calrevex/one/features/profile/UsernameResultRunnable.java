/*
 * Applies a username response code to the screen: 408 shows an already-in-use hint inside the
 * dialog, 405 and any other unknown code show a toast, and 200 accepts the name. Each failure path
 * calls toggleProgress again, bringing back the OK button that UsernameOkClickListener hid.
 */
package com.calrevex.one.features.profile;

import com.calrevex.one.R;

class UsernameResultRunnable implements Runnable {

    final MyProfileActivity activity;

    final String responseCode;

    final String username;

    UsernameResultRunnable(MyProfileActivity activity, String responseCode, String username) {
        this.activity = activity;
        this.responseCode = responseCode;
        this.username = username;
    }

    @Override
    public void run() {
        if ("408".equals(responseCode)) {
            activity.usernameDialog.showHint(R.string.set_username_already_in_use_please_choose_another);
            activity.usernameDialog.toggleProgress();
        } else if ("405".equals(responseCode)) {
            activity.showResourceToast(R.string.set_username_server_error_try_again_later);
            activity.usernameDialog.toggleProgress();
        } else if ("200".equals(responseCode)) {
            activity.vippieIdLabel.setText(username);
            activity.disableVippieIdEditing();
            new ProfileApi().saveUsername(username);
            activity.usernameDialog.dismiss();
        } else {
            activity.showResourceToast(R.string.set_username_unexpected_error_try_again_later);
            activity.usernameDialog.toggleProgress();
        }
    }
}
