/*
 * Tracks markers by their info-window state and keeps the activity's go button in step with it:
 * any put enables the button, and a remove that leaves the map empty disables it.
 */
package com.calrevex.one.features.geolocation;

import java.util.HashMap;

class InfoWindowVisibilityMap extends HashMap {
	
	final MapActivity activity;
	
	InfoWindowVisibilityMap(MapActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public Object put(Object key, Object value) {
		Object res = super.put(key, value);
		if(!activity.goButton.isEnabled()) {
			activity.goButton.setEnabled(true);
		}
		return res;
	}

	@Override
	public Object remove(Object key) {
		Object res = super.remove(key);

		if(this.size()<=0) {
			activity.goButton.setEnabled(false);
		}
		return res;
	}
	
	

}
