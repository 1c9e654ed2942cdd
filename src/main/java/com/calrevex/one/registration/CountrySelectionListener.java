/*
 * Relays spinner selections to BaseRegistrationFragment: it records the position, then calls
 * onCountryChanged with the dial code of the newly selected entry.
 */
package com.calrevex.one.registration;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the fragment's selected country and tells it the new dial code.
 */
class CountrySelectionListener implements AdapterView.OnItemSelectedListener {
    final BaseRegistrationFragment fragment;

    CountrySelectionListener(BaseRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stored before the callback so that onCountryChanged and getSelectedCountryCode already
        // see the new index.
        fragment.selectedCountryIndex = position;
        fragment.onCountryChanged(position, fragment.getSelectedCountryCode());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
