/*
 * Handles a pick from the search dropdown. It saves the formatted address as the title, moves the
 * camera to the address at zoom 15, and adds an orange marker when the move ends.
 */
package com.calrevex.one.features.geolocation;

import android.location.Address;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class SearchResultClickListener implements AdapterView.OnItemClickListener {

	final MapActivity activity;
	
	SearchResultClickListener(MapActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//HIDE THE KEYBOARD
		activity.hideKeyboard();
		
		Address address = activity.searchAdapter.getAddress(position);

		// SearchTextWatcher skips text equal to savedTitle, so this address in the box starts no
		// new search.
		activity.savedTitle = activity.searchAdapter.formatAddress(position);

		//ANIMATE TO THIS LATLONG
		final LatLng latlng = new LatLng(address.getLatitude(), address.getLongitude());
		final CameraPosition cp = new CameraPosition.Builder()
		.target(latlng)
		.zoom(15)
		.build();

		activity.searchBox.clearFocus();
		
		
		
		activity.map.animateCamera(CameraUpdateFactory.newCameraPosition(cp), new SearchResultCameraCallback(this, latlng));
		
		//CHANGE THE EDIT MODE TO PREVENT MULTIPLE REQUESTS OR SHOWING THE LOCATION LIST
		activity.inEditMode = true;
		activity.searchBox.dismissDropDown();
	}

}
