/*
 * Callbacks for a general avatar change and for per-user download success or failure.
 */
package com.calrevex.one.features.avatar;

public interface AvatarListener {

    void onAvatarChanged();

    void onAvatarDownloaded(String userid);

    void onAvatarFailed(String userid);
}
