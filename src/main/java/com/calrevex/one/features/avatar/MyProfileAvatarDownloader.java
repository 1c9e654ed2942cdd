/*
 * Background task that downloads the user's own profile avatar while no avatar timestamp is
 * stored. It fetches avatar info for the account's user id as JSON and reads 'ts' and 'fe'. It
 * downloads only when a timestamp was read and 'fe' is not "0". On a result of 2 it saves the
 * timestamp and calls notifyMyAvatarChanged; any other outcome leaves the stored timestamp empty,
 * so a later run tries again.
 */
package com.calrevex.one.features.avatar;

import com.calrevex.one.VippieApplication;
import com.voipswitch.settings.AccountSettings;
import com.voipswitch.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class MyProfileAvatarDownloader implements Runnable{

    final AvatarLoader manager;

    MyProfileAvatarDownloader(AvatarLoader manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AccountSettings accountSettings = VippieApplication.getSettings();

        // A non-empty stored timestamp skips the whole task.
        if (accountSettings.getMyAvatarTimestamp().equals("")) {
            String userId = accountSettings.getUserId();
            String fe = "";
            String response = AvatarLoader.fetchAvatarInfo(userId);
            Logger.debug("AvatarManager avatar downloader: downloading, response: " + response);
            if (response != null) {
                String alc = "";
                // If 'ts' parses but 'fe' is missing, alc keeps the timestamp while fe stays
                // empty, which is not "0", so the download still runs.
                try {
                    JSONObject object = new JSONObject(response);
                    alc = object.getString("ts");
                    fe = object.getString("fe");
                } catch (JSONException e) {
                    Logger.error("My Profile avatar downlaoder: error parsing json ", e);
                }
                if (!alc.equals("")) {
                    if (!fe.equals("0")) {
                        // 2 means the download succeeded
                        if (manager.downloadMyProfileAvatar(userId) == 2) {
                            // Replacing 'T' with a space turns a date-time separator into a space
                            // before the value is stored.
                            alc = alc.replace("T", " ");
                            Logger.debug("AvatarManager: myOwn alc: " + alc);
                            accountSettings.setMyAvatarTimestamp(alc);
                            manager.notifyMyAvatarChanged();
                        }
                    }
                }
            }
        }
    }
}
