/*
 * On a delete click, removes the title fragment's current marker from the map, hides the fragment
 * and clears MapActivity's marker state, then drops the fragment's reference to the marker.
 */
package com.calrevex.one.features.geolocation;

import android.app.Activity;
import android.view.View;

/**
 * Delete marker button ClickListener
 * Removes marker reference from the activity on delete button
 * click
 */
class DeleteMarkerClickListener implements View.OnClickListener {
    final EditMarkerTitleFragment fragment;
    Activity activity;

    DeleteMarkerClickListener(EditMarkerTitleFragment fragment) {
        this.fragment = fragment;
        // The host activity is captured once here; this listener is built from onCreateView, when
        // the fragment is already attached.
        activity = this.fragment.getActivity();
    }

    @Override
    public void onClick(View v) {
        if (fragment.marker != null) {
            fragment.marker.remove();

            // Hosts other than MapActivity only get the marker itself removed.
            if (activity instanceof MapActivity) {
                MapActivity mapActivity = ((MapActivity)activity);
                mapActivity.switchFragment(fragment.self, 0);
                mapActivity.removeMarker(fragment.marker);
            }
            // Nulling the reference makes MarkerTitleWatcher and later deletes ignore the removed
            // marker.
            fragment.marker = null;
        }
    }
}
