/*
 * Performs the username request through the activity's setVippieId, then passes the returned
 * response code and the same name to postUsernameResult for handling.
 */
package com.calrevex.one.features.profile;

class UsernameCheckRunnable implements Runnable {

    final MyProfileActivity activity;

    final String username;

    UsernameCheckRunnable(MyProfileActivity activity, String username) {
        this.activity = activity;
        this.username = username;
    }

    @Override
    public void run() {
        String response = activity.setVippieId(username);
        activity.postUsernameResult(response, username);
    }
}
