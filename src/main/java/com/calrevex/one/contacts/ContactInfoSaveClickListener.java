/*
 * Click listener that refreshes the activity's call log adapters on each click and does nothing
 * else.
 */
package com.calrevex.one.contacts;

import android.view.View;

class ContactInfoSaveClickListener implements View.OnClickListener {

    final ContactInfoActivity activity;

    ContactInfoSaveClickListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshCallLogAdapters();
    }
}
