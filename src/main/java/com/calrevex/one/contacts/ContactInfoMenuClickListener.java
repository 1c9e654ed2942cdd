/*
 * Click listener that calls the activity's tellCurrentFriend method on every click and keeps no
 * state.
 */
package com.calrevex.one.contacts;

import android.view.View;

class ContactInfoMenuClickListener implements View.OnClickListener {

    final ContactInfoActivity activity;

    ContactInfoMenuClickListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tellCurrentFriend();
    }

}
