/*
 * Returns the map's result to the caller. Every marker key in the activity's visibility map is
 * turned into a serializable SavedMarker, and the list plus the current camera zoom go back as
 * extras before the activity closes.
 */
package com.calrevex.one.features.geolocation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.voipswitch.util.Logger;

import java.util.LinkedList;
import java.util.List;

class DoneClickListener implements View.OnClickListener {
	
	final MapActivity activity;
	
	DoneClickListener(MapActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle extras = new Bundle();
		
		List markers = new LinkedList();
		
	    for (Object o : activity.markerStates.keySet()) {
	    	Marker m = (Marker) o;
	    	markers.add(new SavedMarker(m));
    	}

		// The cast to LinkedList makes the list go in as a Serializable extra under
		// intent_markers.
		intent.putExtra("intent_markers", (LinkedList) markers);
		intent.putExtra("intent_zoom", activity.map.getCameraPosition().zoom);

		activity.setResult(Activity.RESULT_OK, intent);
		Logger.debug("xxxA maps zoom on finish="+activity.map.getCameraPosition().zoom);
		activity.finish();
	}

}
