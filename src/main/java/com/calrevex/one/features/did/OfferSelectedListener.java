/*
 * Moves the activity to buy state 2 whenever a period entry is chosen; CountrySelectedListener
 * sets state 1 on each country change. Clearing the selection does nothing.
 */
package com.calrevex.one.features.did;

import android.view.View;
import android.widget.AdapterView;

class OfferSelectedListener implements AdapterView.OnItemSelectedListener {
    final DidActivity activity;

    OfferSelectedListener(DidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        DidOffer offer = (DidOffer) this.activity.periodAdapter.getItem(position);
        this.activity.setBuyState(2);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
