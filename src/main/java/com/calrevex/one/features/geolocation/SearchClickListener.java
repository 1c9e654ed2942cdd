package com.calrevex.one.features.geolocation;

import android.os.Message;
import android.view.View;

class SearchClickListener implements View.OnClickListener {

	final MapActivity activity;
	
	SearchClickListener(MapActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		//REMOVE ANY OUTSTANDING GEOCODE MESSAGES
		activity.handler.removeMessages(1);
		
		//GET THE CURRENT CONTENTS AND SEARCH FOR LOCATION
		Message msg = activity.handler.obtainMessage(1, activity.searchBox.getText());
		// Pending what-1 messages from typing are removed first, so only this search runs, with no
		// delay.
		activity.handler.sendMessageDelayed(msg, 00);
		
		// Cleared so the geocode results can open the drop-down.
		activity.inEditMode = false;
	}

}
