// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.Projection): a flat
// (equirectangular) projection around the camera target, 256 px for the world at zoom 0.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
	private final CameraPosition camera;
	private final int width;
	private final int height;
	private final double pixelsPerDegree;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
		this.pixelsPerDegree = 256 * Math.pow(2, camera.zoom) / 360;
	}

	public Point toScreenLocation(LatLng location) {
		// Latitude scales linearly in this stub, unlike the real Mercator projection, so points
		// far from the target are placed away from their true spot.
		return new Point((int) Math.round(width / 2.0 + (location.longitude - camera.target.longitude) * pixelsPerDegree),
				(int) Math.round(height / 2.0 - (location.latitude - camera.target.latitude) * pixelsPerDegree));
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(camera.target.latitude - (point.y - height / 2.0) / pixelsPerDegree,
				camera.target.longitude + (point.x - width / 2.0) / pixelsPerDegree);
	}
}
