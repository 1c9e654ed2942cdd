/*
 * Runnable posted to the activity's handler after an avatar upload succeeds; it only calls
 * refreshAvatar on the activity reached through the save task.
 */
package com.calrevex.one.features.profile;

class AvatarRefreshRunnable implements Runnable {

    final AvatarSaveTask owner;

    AvatarRefreshRunnable(AvatarSaveTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.refreshAvatar();
    }
}
