/*
 * Handles a click on the favorites tab: turns the favorite filter on, then marks that tab as the
 * selected filter tab.
 */
package com.calrevex.one.contacts;

import android.view.View;

import com.calrevex.one.R;

class FavoritesFilterListener implements View.OnClickListener {

    final ContactsActivity activity;

    FavoritesFilterListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setFavoriteFilter(true);
        activity.selectFilterTab(R.id.contacts_filter_favorites);
    }
}
