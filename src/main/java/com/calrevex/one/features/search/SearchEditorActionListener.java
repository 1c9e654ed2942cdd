/*
 * Sends the keyboard's search, done and send actions to the search button's click, so they run the
 * same checks as tapping the button.
 */
package com.calrevex.one.features.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final UserAddActivity activity;

	SearchEditorActionListener(UserAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if( actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND) {
			activity.searchButton.performClick();
			return true;
		}
		// Any other action returns false, leaving it to the editor's default handling.
		return false;
	}
}
