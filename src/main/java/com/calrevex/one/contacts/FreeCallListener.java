/*
 * Call button handler in the contact actions popup. On click it logs and dismisses the popup it
 * was created with. It then asks VippieApplication.callWithMode to call the row's SipUri in mode
 * 1, the value CallTypes.isVoiceCall treats as voice.
 */
package com.calrevex.one.contacts;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.calrevex.one.VippieApplication;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

class FreeCallListener implements View.OnClickListener {

	/* -- Private fields ---------------------------------------------------- */
	
	final ContactsSearchSection section;
	final PopupWindow window;
	final Context context;
	final SipUri uri;

	/* -- Constructors ------------------------------------------------------ */

	FreeCallListener(final ContactsSearchSection section, final PopupWindow window,
			final Context context, final SipUri uri) {

		this.section = section;
		this.window = window;
		this.context = context;
		this.uri = uri;
	}

	/* -- Button ------------------------------------------------------------ */
	
	@Override
	public void onClick(View v) {
		Logger.debug("Contacts: free call clicked");
		this.window.dismiss();
		VippieApplication.callWithMode(context, uri, 1);
	}

}
