/*
 * Collects location fixes delivered as broadcasts for its own action and passes each to registered
 * LocationCallback listeners. The handler's message 0 removes updates, so each fix also stops
 * further ones. Only stopLocationUpdates unregisters the receiver the constructor registers. The
 * static methods form a round trip for markers: buildMarkerArray makes JSON, encodeLocationMessage
 * wraps it as text, and parseLocationMessage unwraps it.
 */
package com.calrevex.one.features.geolocation;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.util.Base64;

import com.calrevex.one.VippieApplication;
import com.voipswitch.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class adds possibility to get location updates and notifies all registered listeners.
 *
 */

public class LocationTracker extends BroadcastReceiver {

	private LinkedList listeners;
	private Criteria criteria;
	private CopyOnWriteArrayList queue;
	private Handler handler;
	private final String actionName = "com.calrevex.one.geolocation.LocationReceived";
    PendingIntent pendingIntent;
    LocationManager locationManager;

    // Constructor
    public LocationTracker(){
		// The handler binds to the looper of the thread that builds the tracker, so stop messages
		// run there.
		handler = new Handler(new LocationStopHandler(this));
		
		locationManager = (LocationManager) VippieApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
		
		listeners = new LinkedList();
		criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		queue = new CopyOnWriteArrayList();

		VippieApplication.getContext().registerReceiver(this, new IntentFilter(actionName));
	};


	@Override
	public void onReceive(Context context, Intent intent) {
		Location loc = (Location) intent.getExtras().get("location");
		// Dropping any queued stop message before sending one keeps at most one stop message
		// pending when fixes arrive close together.
		handler.removeMessages(0);
		handler.sendEmptyMessage(0);
		notifyListeners(loc);
	}

	public void addListener(LocationCallback listener) {
		if (listeners != null)
			listeners.add(listener);
	}

	public void removeListener(LocationCallback listener) {
		if (listeners != null)
			listeners.remove(listener);
	}

	/**
	 * When the app ends: no more fixes are wanted and no listener is told. The receiver stays
	 * registered with the ending app.
	 */
	public void stop() {
		handler.sendEmptyMessage(0);
		listeners.clear();
		queue.clear();
	}

	public void stopLocationUpdates() {
		stop();
		VippieApplication.getContext().unregisterReceiver(this);
	}
	
	
	private void notifyListeners(Location loc) {
		Logger.debug("Geolocation onLocationReceived" + loc.toString());
		
		if (listeners != null) {
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				LocationCallback listener = (LocationCallback) iterator.next();
				listener.onLocationReceived(loc);
			}
		}
		if(queue != null)
		{
		}
	}
	
	public static String encodeLocationMessage(JSONArray map) throws UnsupportedEncodingException
	{
		   // The result is the prefix, then the Base64 of the JSON's UTF-8 bytes without line
		   // breaks, then a closing quote and bracket.
		   return "~[LOC J:'"+Base64.encodeToString(map.toString().getBytes("UTF-8"), Base64.NO_WRAP)+"']";
	}
	
	
	public static Object[] parseLocationMessage(String message) throws JSONException
	{
		LinkedList markers = new LinkedList();
		float zoom = 0;
		
		if(message.startsWith("~[LOC J:'")) {
			// The prefix is nine characters; the substring also drops the last two, the closing
			// quote and bracket, leaving only the Base64 text.
			message = message.substring("~[LOC J:'".length(), message.length() - 2);
			String stringMap = new String(Base64.decode(message, Base64.NO_WRAP));
			Logger.debug("xxxA Map is "+stringMap);
			JSONArray jArray = new JSONArray(stringMap);
			
			// Any entry holding z sets the zoom, and a later one overrides it. Every other entry
			// must hold lo and la or getDouble throws, while d is optional and defaults to an
			// empty title.
			for(int i = 0; i < jArray.length(); i++) {
				JSONObject jSubObj = jArray.getJSONObject(i);
				if(jSubObj.has("z")) {
					zoom = (float) jSubObj.getDouble("z");
				} else {
					String title = "";
					if(jSubObj.has("d")) {
						title = jSubObj.getString("d");
					}
					markers.add(new SavedMarker(jSubObj.getDouble("lo"), jSubObj.getDouble("la"), title));
				}
			}
		}
		
		// Index 0 is the marker list and index 1 the zoom boxed as a Float; text without the
		// prefix yields an empty list and zoom 0.
		return new Object[] {markers, zoom};
	}
	
	public static JSONArray buildMarkerArray(List markers, float zoom)
	{
		JSONArray array = new JSONArray();
		try {
			

			// Each marker becomes an object with la, lo and d, and the zoom follows as a last
			// separate object, so two markers give an array of three.
			for( SavedMarker m : (List<SavedMarker>) markers) {
				JSONObject object = new JSONObject();
				object.put("la", m.getLatitude());
				object.put("lo", m.getLongitude());
				object.put("d", m.getTitle());
				array.put(object);
			}
			JSONObject zoomObj = new JSONObject();
			zoomObj.put("z", zoom);
			array.put(zoomObj);

		} catch (JSONException e) {
			Logger.error("Error when creatin JSONArray from location markers", e);
			// Any JSON error returns null rather than a partial array.
			return null;
		}
		Logger.debug("LocationMessage in JSON FORAMT = " + array.toString());
		return array;
	}
}
