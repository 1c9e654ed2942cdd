/*
 * Handles a click on the vippie tab: turns the vippie filter on, then marks that tab as the
 * selected filter tab.
 */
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
        activity.setVippieFilter(true);
        activity.selectFilterTab(R.id.contacts_filter_vippie);
    }
}
