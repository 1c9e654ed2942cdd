/*
 * Background task that fetches one peer's full-size avatar through AvatarLoader. It skips peers
 * whose stored avatar value is the string "null". When the download returns 2, it records
 * '<peerId>.jpg' as the avatar file and calls notifyAvatarAdded; any other result is only logged.
 */
package com.calrevex.one.features.avatar;

import com.voipswitch.util.Logger;

class AvatarFullSizeDownloader implements Runnable {

    final AvatarLoader manager;
    final String peerId;

    AvatarFullSizeDownloader(AvatarLoader manager, String peerId) {
        this.manager = manager;
        this.peerId = peerId;
    }

    @Override
    public void run() {
        if (!"null".equals(manager.getStoredAvatar(peerId))) {
            Logger.debug("Avatar get for: " + peerId);
            // 2 means the download succeeded
            if (manager.downloadFullSizeAvatar(String.valueOf(peerId)) == 2) {
                manager.setAvatarFile(peerId, peerId + ".jpg");
                manager.notifyAvatarAdded(peerId);
                Logger.debug("Added avatar full size for: " + peerId);
            } else {
                Logger.debug("Problem downloading avatar full size for: " + peerId);
            }
        }
    }
}
