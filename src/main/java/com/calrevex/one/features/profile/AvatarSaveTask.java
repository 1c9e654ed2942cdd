/*
 * Compresses a chosen bitmap to a JPEG temp file, uploads it through AvatarLoader and, on a usable
 * timestamp reply, stores the timestamp, sends a status message built by ProfileApi and writes the
 * bitmap again as the user's own avatar file. The refresh of the screen goes through the
 * activity's handler rather than touching views from run. Both temp file paths are checked and
 * deleted in finally, whether the upload worked, was rejected or threw.
 */
package com.calrevex.one.features.profile;

import android.graphics.Bitmap;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.avatar.AvatarLoader;
import com.calrevex.one.util.StorageUtils;
import com.voipswitch.settings.AccountSettings;
import com.voipswitch.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

class AvatarSaveTask implements Runnable {

    final MyProfileActivity activity;

    final Bitmap photo;

    AvatarSaveTask(MyProfileActivity activity, Bitmap photo) {
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    public void run() {
        try {
            // Fixed temp path under the avatars folder; finally rebuilds the same path to delete
            // the file.
            File tempFile = new File(StorageUtils.getPath("avatars/") + "VippieAvatarTemp.jpg");

            OutputStream output2 = new FileOutputStream(tempFile);

            boolean saved = photo.compress(Bitmap.CompressFormat.JPEG, 95, output2);
            Logger.debug("On crop from camera result of saveing: " + saved);

            output2.flush();
            output2.close();

            String changedTimestamp = AvatarLoader.uploadAvatarFile(tempFile.getPath());

            AccountSettings settings = VippieApplication.getSettings();

            // A reply of three characters or fewer counts as failure, so nothing is stored, sent
            // or refreshed; any exception on the way is only logged.
            if (changedTimestamp.length() > 3) {
                // Every T becomes a space, so a value of the form dateTtime is stored as date
                // time.
                changedTimestamp = changedTimestamp.replace("T", " ");
                settings.setAvatarTimestamp(changedTimestamp);

                String xml = ProfileApi.buildAlcTextXml(changedTimestamp, activity.vippieIdValue.getText().toString());

                MyProfileActivity.sendStatusMessage(xml);

                // The same bitmap is written a second time to a per-user file named from the user
                // id plus av.jpg, so the local copy matches what was uploaded.
                File avatat = new File(StorageUtils.getPath("avatars/") + settings.getUserId() + "av.jpg");
                tempFile = avatat;

                OutputStream out = new FileOutputStream(tempFile);

                photo.compress(Bitmap.CompressFormat.JPEG, 95, out);

                out.flush();
                out.close();

                activity.handler.post(new AvatarRefreshRunnable(this));
            }
        } catch (Exception e) {
            Logger.error("MyProfileActivity: error sending avatar", e);
        } finally {
            File tempFile = new File(StorageUtils.getPath("avatars/") + "VippieAvatarTemp.jpg");
            if (tempFile.exists()) {
                tempFile.delete();
            }
            // The crop temp file is deleted here too, although run never writes it.
            tempFile = new File(StorageUtils.getPath("avatars/") + "VippieCropTemp.jpg");
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }
}
