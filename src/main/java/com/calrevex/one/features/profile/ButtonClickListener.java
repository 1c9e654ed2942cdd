/*
 * Click handler that opens the activity's dialog for setting the id through showSetVippieIdDialog;
 * the tapped view is not used.
 */
package com.calrevex.one.features.profile;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {

    final MyProfileActivity activity;

    ButtonClickListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSetVippieIdDialog();
    }
}
