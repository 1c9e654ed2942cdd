/*
 * Debounces typing in the search box into geocode requests. Each change cancels any pending
 * message 1 and queues a new one 700 ms later, so only a pause in typing reaches MapHandler.
 */
package com.calrevex.one.features.geolocation;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.voipswitch.util.Logger;

class SearchTextWatcher implements TextWatcher {

	final MapActivity activity;
	
	SearchTextWatcher(MapActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
	public void afterTextChanged(Editable s) {
		
		Logger.debug("xxx afterTextChanged");
		
		// Text of two characters or fewer, or equal to the last picked title, hides and empties
		// the dropdown without searching; "ab" stops here, while "abc" searches.
		if(s.length()<=2 || s.toString().equals(activity.savedTitle)) {
			activity.searchBox.dismissDropDown();
			activity.searchAdapter.clear();
			return;
		}
		
		//REMOVE ANY OUTSTANDING GEOCODE MESSAGES
		activity.handler.removeMessages(1);
		
		//GET THE CURRENT CONTENTS AND SEARCH FOR LOCATION
		Message msg = activity.handler.obtainMessage(1, s);
		activity.handler.sendMessageDelayed(msg, 700);
		
		activity.inEditMode = false;
	}

}
