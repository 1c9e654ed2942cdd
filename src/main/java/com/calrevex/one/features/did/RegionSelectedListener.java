/*
 * Handles area selections: onItemSelected reads the AreaOffer at the chosen position from the
 * activity's area adapter, and onNothingSelected does nothing.
 */
package com.calrevex.one.features.did;

import android.view.View;
import android.widget.AdapterView;

class RegionSelectedListener implements AdapterView.OnItemSelectedListener {
    final DidActivity activity;

    RegionSelectedListener(DidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        AreaOffer offer = this.activity.areaAdapter.getItem(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
