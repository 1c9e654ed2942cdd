/*
 * Runnable that ProfileListener posts to the activity's handler; when it runs, it asks the
 * activity to reload the avatar.
 */
package com.calrevex.one.features.profile;

class ProfileRefreshRunnable implements Runnable {

    final ProfileListener owner;

    ProfileRefreshRunnable(ProfileListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.refreshAvatar();
    }
}
