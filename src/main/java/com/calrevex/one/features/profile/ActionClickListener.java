/*
 * Click handler that sends every tap on its view to the activity's pickImage, so the image picker
 * opens with no camera choice.
 */
package com.calrevex.one.features.profile;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final MyProfileActivity activity;

    ActionClickListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickImage();
    }
}
