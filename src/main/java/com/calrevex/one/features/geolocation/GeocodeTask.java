/*
 * Looks up a place name off the main thread and feeds the matches to the search dropdown.
 * doInBackground asks the platform Geocoder for at most three addresses for the first string
 * passed. onPostExecute either toasts that nothing was found or hands the list to the activity's
 * adapter.
 */
package com.calrevex.one.features.geolocation;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calrevex.one.R;

import java.io.IOException;
import java.util.List;

class GeocodeTask extends AsyncTask {

	final MapActivity activity;
	
	GeocodeTask(MapActivity activity){
		super();
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected List<Address> doInBackground(Object... locationName)
	{
		return geocodeLocation((String[])locationName);
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		showResults((List<Address>)result);
	}
	
	protected List<Address> geocodeLocation(String... locationName)
	{
		//GRAB A GEOCODING SERVICE
		Geocoder geocoder = new Geocoder(activity.getBaseContext());
		
		//GEOCODE AN ADDRESS
		List<Address> addresses = null;
		try
		{
			// An IOException leaves the result null, which showResults treats as no match.
			addresses = geocoder.getFromLocationName(locationName[0], 3);
		}
		catch( IOException e)
		{
			e.printStackTrace();
		}
		
		return addresses;
	}
	
	@SuppressWarnings("unchecked")
	protected void showResults(List<Address> addresses)
	{
		if(addresses == null || addresses.size() == 0)
		{
			//TOAST TO SHOW THAT NO ADDRESSES WERE FOUND FOR THE SEARCH QUERY
			Toast.makeText(activity.getBaseContext(), R.string.map_search_msg_no_location_found, Toast.LENGTH_SHORT).show();
			return;
		}
		
		activity.searchAdapter.setAddresses(addresses);
		
		// inEditMode is set once a result has been picked, so late results fill the adapter but
		// keep the list hidden.
		if(activity.inEditMode) {
			activity.searchBox.dismissDropDown();
		} else {
			activity.searchBox.showDropDown();
		}
	}

}
