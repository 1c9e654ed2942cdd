package com.calrevex.one.contacts;

import android.view.View;

import com.calrevex.one.R;

class AllFilterListener implements View.OnClickListener {

    final ContactsActivity activity;

    AllFilterListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clears the flag first, then applies the filter for the tab with this id.
        ContactsActivity.setVippieOnly(activity, false);
        ContactsActivity.applyFilter(activity, R.id.contacts_filter_all);
    }

}
