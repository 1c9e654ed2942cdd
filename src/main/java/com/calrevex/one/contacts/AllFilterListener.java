/*
 * Handles a click on the all-contacts tab: turns the vippie filter off, then marks that tab as the
 * selected filter tab.
 */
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
        activity.setVippieFilter(false);
        activity.selectFilterTab(R.id.contacts_filter_all);
    }

}
