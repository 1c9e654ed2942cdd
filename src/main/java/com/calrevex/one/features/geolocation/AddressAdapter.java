/*
 * Adapts a list of geocoder Address results for a dropdown. The count and each item come from the
 * list set by setAddresses, and each item shows as its first three address lines joined by commas.
 */
package com.calrevex.one.features.geolocation;

import android.content.Context;
import android.location.Address;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Custom address adapter, for clear formatted address
 * 
 */
public class AddressAdapter extends ArrayAdapter {

	private List addresses;
	final MapActivity activity;

	public AddressAdapter(MapActivity activity, Context context, int resource) {
		super(context, resource);
		this.activity = activity;
	}

	public void setAddresses(List addresses) {
		this.addresses = addresses;
	}

	public int getCount() {
		// A null list, before any search result is set, counts as empty, so the dropdown shows
		// nothing.
		return addresses == null ? 0 : addresses.size();
	}

	public Address getAddress(int position) {
        return (Address) addresses.get(position);
    }

	public Object getItem(int position) {
		return formatAddress(position);
	}
	
	public String formatAddress(int i){
		return ((Address) addresses.get(i)).getAddressLine(0) + ", "+((Address) addresses.get(i)).getAddressLine(1) + ", "+((Address) addresses.get(i)).getAddressLine(2);
	}

}
