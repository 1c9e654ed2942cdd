/*
 * UI-handler task for SearchResultsHandler.onUpdate: it tells the results adapter its data
 * changed, then reloads the selected user's avatar.
 */
package com.calrevex.one.features.search;

class RefreshListTask implements Runnable{

	final SearchResultsHandler owner;
	
	RefreshListTask(SearchResultsHandler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		final UserAddActivity activity = owner.activity;
		activity.resultsAdapter.notifyDataSetChanged();
		owner.loadAvatar();
	}
	
}
