/*
 * Keeps the clear button in step with the search field: INVISIBLE when the text is empty, visible
 * otherwise. The before and after callbacks do nothing.
 */
package com.calrevex.one.features.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	
	final UserAddActivity activity;
	
	SearchTextWatcher(UserAddActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (s.length() == 0) {
			activity.searchTextClear.setVisibility(View.INVISIBLE);
		} else {
			// Visibility is set only when it changes, not on every keystroke.
			if (activity.searchTextClear.getVisibility() != View.VISIBLE) {
				activity.searchTextClear.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
