/*
 * Keeps the activity's search text and clear button in step with the search field and re-filters
 * the contact list on every change.
 */
package com.calrevex.one.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

    final ContactsActivity activity;

    SearchTextWatcher(ContactsActivity activity) {
        this.activity = activity;
    }

    // not used
    @Override
    public void afterTextChanged(Editable s) {
    }

    // not used
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // An empty field is stored as null, not as an empty string; the clear button becomes
        // INVISIBLE, so it keeps its layout space.
        if (s.length() == 0) {
            activity.clearSearchButton.setVisibility(View.INVISIBLE);
            activity.searchText = null;
        } else {
            activity.searchText = s.toString();
            // The visibility check avoids setting VISIBLE again on every keystroke.
            if (activity.clearSearchButton.getVisibility() != View.VISIBLE) {
                activity.clearSearchButton.setVisibility(View.VISIBLE);
            }
        }

        activity.contactsList.setFilter(activity.searchText);
    }
}
