// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.Tracker): keeps the
// fields set on it and writes each hit to the device log only; nothing leaves the app.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
	private final Map<String, String> fields = new HashMap<String, String>();

	public void set(String key, String value) {
		fields.put(key, value);
	}

	/** Fields set on the tracker go with every hit; the hit's own values win. */
	public void send(Map<String, String> hit) {
		Map<String, String> merged = new HashMap<String, String>(fields);
		merged.putAll(hit);
		// Hits are only written to the device log in this stub; the Google Analytics v3 Tracker
		// dispatches them to the service.
		android.util.Log.v("GAV3", "hit " + merged);
	}
}
