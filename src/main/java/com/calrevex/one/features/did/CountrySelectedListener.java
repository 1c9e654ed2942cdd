/*
 * Reacts to a country choice. It resets the buy state, looks up the offer array stored under the
 * chosen prefix, and uses that array's first offer to load areas and rebuild the period spinner.
 */
package com.calrevex.one.features.did;

import android.view.View;
import android.widget.AdapterView;

class CountrySelectedListener implements AdapterView.OnItemSelectedListener {
    final DidActivity activity;

    CountrySelectedListener(DidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Buy state 1 is set before the lookup, so it applies even when no offers exist for the
        // key.
        this.activity.setBuyState(1);
        String key = (String) this.activity.countryAdapter.getItem(position);
        DidOffer[] ofList = (DidOffer[]) this.activity.countryAdapter.getCountries().get(key);
        // A missing key skips all loading and leaves the period spinner as it was.
        if (ofList != null) {
            this.activity.loadAreas(ofList[0]);
            this.activity.periodAdapter.flagPath(ofList[0].countryName);
            this.activity.periodSpinner.setAdapter(this.activity.periodAdapter);
            this.activity.periodSpinner.setSelection(0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
