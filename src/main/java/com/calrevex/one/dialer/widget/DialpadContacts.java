/*
 * Dial pad used with contacts that keeps Dialpad's layout; setupForContacts hides the hide button
 * and turns rate checks off.
 */
package com.calrevex.one.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calrevex.one.R;

public class DialpadContacts extends Dialpad {

	public void setupForContacts() {
		hideButton.setVisibility(View.GONE);
		// With this false, canCheckRate fails, so every later key press hides the rate label
		// instead of checking.
		checkrateEnabled = false;
	}

	public DialpadContacts(final Context context) {
		super(context);
	}

	public DialpadContacts(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected int getLayoutId() {
		return R.layout.dialer_dialpad;
	}

}
