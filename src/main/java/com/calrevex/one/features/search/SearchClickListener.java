/*
 * Starts a search from the typed text. The text is lowercased and stored as the activity's search
 * value, which FilterResultsTask and the username fallback later use.
 */
package com.calrevex.one.features.search;

import android.view.View;
import android.widget.Toast;

import com.calrevex.one.R;
import com.calrevex.one.util.StringUtils;

class SearchClickListener implements View.OnClickListener {
	final UserAddActivity activity;

	SearchClickListener(UserAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.searchValue = activity.searchText.getText().toString();
		activity.searchValue = activity.searchValue.toLowerCase();
		// Text shorter than three characters only shows a toast: "ab" is rejected, "abc" goes
		// ahead.
		if(StringUtils.isEmpty(activity.searchValue) ||  activity.searchValue.length() < 3){
			Toast.makeText(activity.context,R.string.add_min_char, Toast.LENGTH_LONG).show();
		}else{
			activity.searchText.clearFocus();
			activity.onSearchStarted();
			// Old rows are cleared before the new search is started.
			activity.resultsAdapter.clearItems();
			activity.searchController.search(activity.searchValue);
		}
	}
}
