/*
 * Click handler for a row's edit icon: it passes the row's number to the adapter's
 * DidNumberActionListener, which decides what removal means.
 */
package com.calrevex.one.features.did;

import android.view.View;

class RemoveNumberClickListener implements View.OnClickListener {
	final DidNumbersAdapter adapter;
	final DidNumber number;
	
	RemoveNumberClickListener(DidNumbersAdapter adapter, DidNumber number) {
		this.adapter = adapter;
		this.number = number;
	}
	
	@Override
	public void onClick(View v) {
		adapter.listener.onRemove(number);
	}

}
