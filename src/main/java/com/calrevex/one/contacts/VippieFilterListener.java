package com.calrevex.one.contacts;

import android.view.View;

import com.calrevex.one.R;

class VippieFilterListener implements View.OnClickListener {

    final ContactsActivity activity;

    VippieFilterListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Sets the flag first, then applies the filter for the tab with this id.
        ContactsActivity.setVippieOnly(activity, true);
        ContactsActivity.applyFilter(activity, R.id.contacts_filter_vippie);
    }
}
