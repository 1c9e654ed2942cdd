// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.GoogleMap): no tiles; a
// plain placeholder view that keeps the camera and the markers, draws the markers and their open
// info windows, and turns taps and long presses into the map's click callbacks.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap implements Marker.Owner {
	public interface OnMapClickListener { void onMapClick(LatLng point); }
	public interface OnMapLongClickListener { void onMapLongClick(LatLng point); }
	public interface OnMyLocationChangeListener { void onMyLocationChange(Location location); }
	public interface OnCameraChangeListener { void onCameraChange(CameraPosition position); }
	public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }
	public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
	public interface CancelableCallback { void onFinish(); void onCancel(); }
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);
		View getInfoContents(Marker marker);
	}

	/** A tap this close to a marker (in px) hits it. */
	private static final int HIT_RADIUS = 48;

	final View view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	private InfoWindowAdapter infoWindowAdapter;
	private OnMapClickListener mapClickListener;
	private OnMapLongClickListener mapLongClickListener;
	private OnMyLocationChangeListener myLocationChangeListener;
	private OnCameraChangeListener cameraChangeListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMarkerClickListener markerClickListener;

	GoogleMap(Context context) {
		view = new PlaceholderView(context);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	public void clear() {
		markers.clear();
		view.invalidate();
	}

	@Override
	public void onMarkerChanged(Marker marker, boolean removed) {
		if (removed) {
			markers.remove(marker);
		}
		view.invalidate();
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.applyTo(camera);
		view.invalidate();
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
		}
	}

	/** The placeholder has nothing to animate: the camera moves at once and the callback finishes. */
	public void animateCamera(CameraUpdate update, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		// The duration is ignored in this stub, while the real GoogleMap animates the camera over
		// durationMs.
		animateCamera(update, callback);
	}

	public Projection getProjection() {
		return new Projection(camera, view.getWidth(), view.getHeight());
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** Turning the layer on reports the device's last known fix, if it has one. */
	public void setMyLocationEnabled(boolean enabled) {
		// Only one last known fix is reported, and only to a listener set before this call, while
		// the real map keeps reporting every change of location.
		if (!enabled || myLocationChangeListener == null) {
			return;
		}
		LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
		try {
			Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix == null) {
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (fix != null) {
				myLocationChangeListener.onMyLocationChange(fix);
			}
		} catch (SecurityException | IllegalArgumentException e) {
			android.util.Log.w("GoogleMap", "no location: " + e);
		}
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }
	public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }
	public void setOnMapLongClickListener(OnMapLongClickListener l) { mapLongClickListener = l; }
	public void setOnMyLocationChangeListener(OnMyLocationChangeListener l) { myLocationChangeListener = l; }
	public void setOnCameraChangeListener(OnCameraChangeListener l) { cameraChangeListener = l; }
	public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) { infoWindowClickListener = l; }
	public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }

	private Marker markerAt(Point point) {
		Projection projection = getProjection();
		for (int i = markers.size() - 1; i >= 0; i--) {
			Point p = projection.toScreenLocation(markers.get(i).getPosition());
			if (Math.abs(p.x - point.x) <= HIT_RADIUS && Math.abs(p.y - point.y) <= HIT_RADIUS) {
				return markers.get(i);
			}
		}
		return null;
	}

	/** The marker whose shown info window (drawn above it, as onDraw places it) is at point, or null. */
	private Marker windowAt(Point point) {
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			View window = marker.isInfoWindowShown() && infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
			if (window != null) {
				window.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				Point p = getProjection().toScreenLocation(marker.getPosition());
				int bottom = p.y - HIT_RADIUS;
				if (Math.abs(point.x - p.x) <= window.getMeasuredWidth() / 2 && point.y <= bottom && point.y >= bottom - window.getMeasuredHeight()) {
					return marker;
				}
			}
		}
		return null;
	}

	/** A tap on a shown info window clicks the window; one on a marker clicks the marker; else the map. */
	void tap(Point point) {
		Marker window = windowAt(point);
		Marker marker = markerAt(point);
		if (window != null && infoWindowClickListener != null) {
			infoWindowClickListener.onInfoWindowClick(window);
		} else if (marker == null) {
			if (mapClickListener != null) {
				mapClickListener.onMapClick(getProjection().fromScreenLocation(point));
			}
		} else if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
			// When no listener consumes the click, this stub only opens the info window, while the
			// real map also moves the camera to the marker.
			marker.showInfoWindow();
		}
	}

	void longPress(Point point) {
		if (mapLongClickListener != null) {
			mapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(point));
		}
	}

	private final class PlaceholderView extends View {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final GestureDetector gestures;

		PlaceholderView(Context context) {
			super(context);
			setBackgroundColor(Color.rgb(229, 227, 223));
			gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDown(MotionEvent e) {
					return true;
				}

				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					tap(new Point((int) e.getX(), (int) e.getY()));
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {
					longPress(new Point((int) e.getX(), (int) e.getY()));
				}
			});
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return gestures.onTouchEvent(event);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Projection projection = getProjection();
			for (Marker marker : markers) {
				Point p = projection.toScreenLocation(marker.getPosition());
				Bitmap icon = BitmapFactory.decodeResource(getResources(), marker.getIconResource());
				if (icon != null) {
					canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), paint);
				} else {
					paint.setColor(Color.RED);
					canvas.drawCircle(p.x, p.y, 12, paint);
				}
				// Nothing is drawn unless the adapter's getInfoWindow returns a view, while the
				// real map falls back to getInfoContents and then to its default title-and-snippet
				// window.
				View window = marker.isInfoWindowShown() && infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
				if (window != null) {
					window.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
					window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
					canvas.save();
					canvas.translate(p.x - window.getMeasuredWidth() / 2f, p.y - window.getMeasuredHeight() - HIT_RADIUS);
					window.draw(canvas);
					canvas.restore();
				}
			}
		}
	}
}
