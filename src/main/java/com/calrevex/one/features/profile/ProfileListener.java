/*
 * Receives avatar events for the profile screen: only onAvatarChanged acts, posting a
 * ProfileRefreshRunnable to the activity's handler, while the download and failure callbacks do
 * nothing.
 */
package com.calrevex.one.features.profile;

import com.calrevex.one.features.avatar.AvatarListener;

/**
 * Avatar listener implementation for profile UI refresh.
 */
class ProfileListener implements AvatarListener {

    final MyProfileActivity activity;

    ProfileListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvatarDownloaded(String uri) {
    }

    @Override
    public void onAvatarChanged() {
        activity.handler.post(new ProfileRefreshRunnable(this));
    }

    @Override
    public void onAvatarFailed(String uri) {
    }
}
