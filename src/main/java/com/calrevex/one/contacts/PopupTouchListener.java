/*
 * Touch interceptor for the contact actions popup that dismisses it when a touch lands outside its
 * window. It returns false, so each event still goes on to normal dispatch.
 */
package com.calrevex.one.contacts;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class PopupTouchListener implements View.OnTouchListener {

	/* -- Private fields ---------------------------------------------------- */

	final ContactsSearchSection section;
	final PopupWindow window;

	/* -- Constructors ------------------------------------------------------ */
	
	PopupTouchListener(final ContactsSearchSection section, final PopupWindow window) {
		this.section = section;
		this.window = window;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
			window.dismiss();
		}
		return false;
	}
}
