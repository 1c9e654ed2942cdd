/*
 * Click handler holding a flag fixed at construction; every tap opens the activity's number dialog
 * with that same flag, so the mode is chosen when the listener is made, not when clicked.
 */
package com.calrevex.one.features.profile;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    final MyProfileActivity activity;

    final boolean visible;

    ToggleClickListener(MyProfileActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onClick(View v) {
        activity.showNumberDialog(visible);
    }
}
