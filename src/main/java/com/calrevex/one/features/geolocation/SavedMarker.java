/*
 * Holds a marker's coordinates and title as plain fields so markers can go into intent extras and
 * the location message format.
 */
package com.calrevex.one.features.geolocation;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.Serializable;

/**
 * Class designed for saving marker position and title in a serializable form.
 *
 */

public class SavedMarker implements Serializable {

	private double longitude;
	private double altitude;
	private double latitude;
	private String title;
	
	public SavedMarker (LatLng pos, String title) {
		// Longitude comes first in the three-argument constructor, so the order here is swapped
		// from LatLng's.
		this(pos.longitude, pos.latitude, title);
	}
	
	public SavedMarker (Marker m) {
		this(m.getPosition(), m.getTitle());
	}
	
	public SavedMarker(double longitude, double latdouble, String title)
	{
		this.longitude = longitude;
		this.latitude = latdouble;
		this.title = title;
	}
	
	public double getLongitude() {
		return longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getAltitude() {
		return altitude;
	}
	
	public String getTitle() {
		return title;
	}

	public LatLng toLatLng()  {
		// LatLng takes latitude first, so this restores the order the constructor swapped.
		return new LatLng(latitude, longitude);
	}
}
