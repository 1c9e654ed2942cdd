/*
 * Opens the map screen when a location row is tapped. It hands over the marker list and zoom that
 * were parsed when the row was bound, so the map screen does not have to reparse the message body.
 */
package com.calrevex.one.messages.adapter;

import android.content.Intent;
import android.view.View;

import com.calrevex.one.features.geolocation.MapActivity;
import com.calrevex.one.features.geolocation.SavedMarker;

import java.util.LinkedList;

class LocationClickListener implements View.OnClickListener {

    final LinkedList<SavedMarker> markers;
    final float zoom;
    final LocationMessage outer;

    LocationClickListener(LocationMessage outer, LinkedList<SavedMarker> markers, float zoom) {
        this.outer = outer;
        this.markers = markers;
        this.zoom = zoom;
    }

    @Override
    public void onClick(View v) {
        // The row's list context supplies the context that both builds and starts the intent.
        Intent intent = new Intent(outer.listContext.context, MapActivity.class);
        intent.putExtra("intent_received_markers", markers);
        intent.putExtra("intent_zoom", zoom);
        outer.listContext.context.startActivity(intent);
    }
}
