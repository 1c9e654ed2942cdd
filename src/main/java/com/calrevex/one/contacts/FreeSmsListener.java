/*
 * Chat button handler in the contact actions popup. On click it logs and dismisses the popup it
 * was created with. It then opens a chat with the row's SipUri through VippieApplication.openChat,
 * using the context captured when the popup was built.
 */
package com.calrevex.one.contacts;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.calrevex.one.VippieApplication;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

class FreeSmsListener implements View.OnClickListener {

	/* -- Private fields ---------------------------------------------------- */
	
	final ContactsSearchSection section;
	final PopupWindow window;
	final Context context;
	final SipUri uri;

	/* -- Constructors ------------------------------------------------------ */
	
	FreeSmsListener(final ContactsSearchSection section, final PopupWindow window,
			final Context context, final SipUri uri) {

		this.section = section;
		this.window = window;
		this.context = context;
		this.uri = uri;
	}

	/* -- Button ------------------------------------------------------------ */
	
	@Override
	public void onClick(View v) {
		Logger.debug("Contacts: free sms clicked");
		this.window.dismiss();
		VippieApplication.openChat(context, uri);
	}

}
