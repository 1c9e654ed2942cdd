// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.model.Marker): keeps its
// position, title, snippet and info-window state; the map it belongs to is told of changes.
package com.google.android.gms.maps.model;

public final class Marker {
	/** The map's side: redraws it and takes a removed marker off it. */
	public interface Owner {
		void onMarkerChanged(Marker marker, boolean removed);
	}

	private final Owner owner;
	private final LatLng position;
	private final BitmapDescriptor icon;
	private String title;
	private String snippet;
	private boolean infoWindowShown;

	public Marker(Owner owner, MarkerOptions options) {
		this.owner = owner;
		this.position = options.position;
		this.title = options.title;
		this.icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public int getIconResource() {
		return icon == null ? 0 : icon.resourceId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		owner.onMarkerChanged(this, false);
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
		owner.onMarkerChanged(this, false);
	}

	public void showInfoWindow() {
		// The info windows of other markers stay shown in this stub, while the real map shows only
		// one info window at a time.
		infoWindowShown = true;
		owner.onMarkerChanged(this, false);
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
		owner.onMarkerChanged(this, false);
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void remove() {
		owner.onMarkerChanged(this, true);
	}
}
