/*
 * Copies every edit of the title field into the fragment's current marker and redraws the marker's
 * info window while it is open. Only onTextChanged acts; the other two callbacks are empty.
 */
package com.calrevex.one.features.geolocation;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * MarkerTitle editing TextWatcher
 * Attached to the EditMarkerTitleFragment
 * that is displayed as overlay of MapActivity
 */
class MarkerTitleWatcher implements TextWatcher {
    final EditMarkerTitleFragment fragment;

    MarkerTitleWatcher(EditMarkerTitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {}

    @Override
    public void onTextChanged(CharSequence inputText, int start, int before,
            int count) {
        // With no marker assigned, or after a delete, typing changes nothing.
        if (fragment.marker != null) {
            // The full text is written on each change, so the title always matches the field
            // exactly.
            fragment.marker.setTitle(inputText.toString());

            if (fragment.marker.isInfoWindowShown()) {
                fragment.refreshInfoWindow(fragment.marker);
            }
        }
    }
}
