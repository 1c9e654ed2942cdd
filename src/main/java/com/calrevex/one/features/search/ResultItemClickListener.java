/*
 * When a result row is tapped, that row's user becomes the activity's found user and state 2 is
 * posted. The search controller and the search listener are then both given the single user.
 */
package com.calrevex.one.features.search;

import android.view.View;
import android.widget.AdapterView;

class ResultItemClickListener implements AdapterView.OnItemClickListener{

	final UserAddActivity activity;
	
	ResultItemClickListener(UserAddActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FoundUser found = (FoundUser) activity.resultsAdapter.getItem(position);
		activity.foundUser = found;
		activity.stateHandler.postState(2);
		activity.searchController.showSingleUser(found);
		activity.searchListener.onSingleUser(found);
	}

}
