/*
 * Fetches a nearby address for a marker off the main thread and writes it into the marker's
 * snippet, then refreshes its info window. setMarker must be called before execute, since
 * onPreExecute reads the marker's position on the main thread for the background lookup.
 */
package com.calrevex.one.features.geolocation;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.calrevex.one.R;
import com.calrevex.one.util.StringUtils;

class NearbySnippetTask extends AsyncTask {
		
	final MapActivity activity;
	
	NearbySnippetTask(MapActivity activity) {
		super();
		this.activity = activity;
	}
	
	LatLng position;
	Marker marker;
	
	@Override
	protected String doInBackground(Object... params) {
		return fetchNearbyAddress((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showSnippet((String)result);
	}
	
	@Override
	protected void onPreExecute() {
		position = marker.getPosition();
		super.onPreExecute(); 
	}
	
	protected String fetchNearbyAddress(Void... params)
	{
		return activity.getAddressFromLatLng(position);
	}
	
	protected void showSnippet(String address)
	{
		super.onPostExecute(address);
		
		// An empty result clears the snippet rather than showing the label alone.
		if(StringUtils.isEmpty(address)) {
			marker.setSnippet("");
		}
		else {
			marker.setSnippet(activity.getResources().getString(R.string.map_nearby) + " " + address);
		}
		
		activity.refreshInfoWindow(marker);
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}
}
