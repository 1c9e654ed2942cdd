/*
 * Handles the photo source chooser: item index 0 launches the camera, and any other index, such as
 * 1, opens the image picker.
 */
package com.calrevex.one.features.profile;

import android.content.DialogInterface;

class ProfileDialogClickListener implements DialogInterface.OnClickListener {

    final MyProfileActivity activity;

    ProfileDialogClickListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.launchCamera();
        } else {
            activity.pickImage();
        }
    }
}
