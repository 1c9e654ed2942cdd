/*
 * Video button handler in the contact actions popup. On click it logs and dismisses the popup it
 * was created with. It then asks VippieApplication.callWithMode to call the row's SipUri in mode
 * 2, which CallTypes.isVoiceCall does not treat as voice.
 */
package com.calrevex.one.contacts;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.calrevex.one.VippieApplication;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

class FreeVideoListener implements View.OnClickListener {

	/* -- Private fields ---------------------------------------------------- */
	
	final ContactsSearchSection section;
	final PopupWindow window;
	final Context context;
	final SipUri uri;

	/* -- Constructors ---------------------------------------------------- */

	FreeVideoListener(final ContactsSearchSection section, final PopupWindow window,
			final Context context, final SipUri uri) {

		this.section = section;
		this.window = window;
		this.context = context;
		this.uri = uri;
	}

	/* -- Button ---------------------------------------------------- */
	
	@Override
	public void onClick(View v) {
		Logger.debug("Contacts: free vid clicked");
		this.window.dismiss();
		VippieApplication.callWithMode(context, uri, 2);
	}

}
