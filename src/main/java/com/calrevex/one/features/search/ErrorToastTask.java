/*
 * Runnable that SearchResultsHandler.onNotFound posts on the activity's UI handler, showing a long
 * error toast in the activity's context.
 */
package com.calrevex.one.features.search;

import android.widget.Toast;

class ErrorToastTask implements Runnable{
	final SearchResultsHandler owner;
	
	ErrorToastTask(SearchResultsHandler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		Toast.makeText(owner.activity.context, "Error occured", Toast.LENGTH_LONG).show();
	}
}
