/*
 * Runs on the UI handler after a query returns. It keeps only users whose username, first name or
 * last name contains the search value, ignoring case. With no match the activity moves to state 6;
 * otherwise the results adapter gets the filtered list, is refreshed, and the activity moves to
 * state 4.
 */
package com.calrevex.one.features.search;

import com.calrevex.one.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

class FilterResultsTask implements Runnable {
	final SearchResultsHandler owner;
	final ArrayList results;
	FilterResultsTask(SearchResultsHandler owner, ArrayList results) {
		super();
		this.owner = owner;
		this.results = results;
	}

	@Override
	public void run() {
		final UserAddActivity activity = owner.activity;
		ArrayList filtered = filterMatches(results);
		
			// With no match only the state changes, and the adapter is not touched.
			if (filtered.size() < 1) {
				activity.stateHandler.setState(6);
			} else {
				activity.resultsAdapter.setItems(filtered);
				activity.resultsAdapter.notifyDataSetChanged();
				activity.stateHandler.setState(4);
			}
	}
	
	private ArrayList filterMatches(ArrayList large) {
		// Sized to the input, since at most every item survives the filter.
		ArrayList filtered = new ArrayList(large.size());
		Iterator it = large.iterator();
		while (it.hasNext()) {
			FoundUser current = (FoundUser) it.next();
			if (matchesQuery(current)) {
				filtered.add(current);
			}
		}
		return filtered;
	}

	/**
	 * The name checks sit inside the username test, so a user with a blank username never matches.
	 * For example, search value "ann" matches username "Joanna", but a blank-username user with
	 * first name "Anna" is dropped.
	 */
	private boolean matchesQuery(FoundUser candidate) {
		boolean matches = false;
		if (!StringUtils.isBlank(candidate.getUserName())){
			if (org.apache.commons.lang3.StringUtils.containsIgnoreCase(candidate.getUserName(), owner.activity.searchValue)) {
				matches = true;
			} else if (org.apache.commons.lang3.StringUtils.containsIgnoreCase(candidate.getFirstName(), owner.activity.searchValue)) {
				matches = true;
			} else if (org.apache.commons.lang3.StringUtils.containsIgnoreCase(candidate.getLastName(), owner.activity.searchValue)) {
				matches = true;
			}
		}
		return matches;
	}
}
