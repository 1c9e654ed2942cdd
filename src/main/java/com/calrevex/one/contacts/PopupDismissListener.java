/*
 * Handler for the popup's cancel button. It logs, then dismisses the popup window it was created
 * with, and starts no call or chat.
 */
package com.calrevex.one.contacts;

import android.view.View;
import android.widget.PopupWindow;

import com.voipswitch.util.Logger;

class PopupDismissListener implements View.OnClickListener {

	/* -- Private fields ---------------------------------------------------- */
	
	final ContactsSearchSection section;
	final PopupWindow window;

	/* -- Constructors ------------------------------------------------------ */

	PopupDismissListener(final ContactsSearchSection section, final PopupWindow window) {
		this.section = section;
		this.window = window;
	}

	/* -- Button ------------------------------------------------------------ */
	
	@Override
	public void onClick(View v) {
		Logger.debug("Contacts: free actions popup dismissed");
		window.dismiss();
	}
}
