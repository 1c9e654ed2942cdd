/*
 * Supplies a custom info window for map markers. The window is built from one layout inflated once
 * in the constructor and reused for every marker, with the marker's title and snippet copied into
 * its two text views.
 */
package com.calrevex.one.features.geolocation;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.calrevex.one.R;

class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {
	
	private final FrameLayout infoView;
	final MapActivity activity;
	
	MarkerInfoAdapter(MapActivity activity) {
		this.activity 	= activity;
		LayoutInflater inflater = activity.getLayoutInflater();
		infoView = (FrameLayout) (inflater.inflate(R.layout.map_marker, null));
	}
	
	@Override
	public View getInfoContents(Marker marker) {
		// Returning null here lets the view from getInfoWindow stand as the whole window.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		
		//SET UP THE VIEWS THAT CONTAIN THE GEOLOCATION INFORMATION
		TextView title = ((TextView) infoView.findViewById(R.id.map_title));
		TextView address = ((TextView) infoView.findViewById(R.id.map_address));

		//UPDATE THE CURRENT TITLE
		String markerTitle = marker.getTitle();
		if(markerTitle != null) {
			title.setText(markerTitle);
		}
		
		String markerSnippet = marker.getSnippet();
		if(markerSnippet != null) {
			address.setText(markerSnippet);
		}
		
		return infoView;
	}

}
