/*
 * Runs queued row work on the adapter's thread. Message 1 carries a view holder and resets that
 * row to the share layout; any other code is ignored.
 */
package com.calrevex.one.contacts;

import android.os.Handler;
import android.os.Message;

class ContactInfoHandler extends Handler {
	final ContactInfoAdapter adapter;
	
	ContactInfoHandler(ContactInfoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				adapter.resetRow((ContactInfoViewHolder) msg.obj);		
			default:
			break;
			}
	}
}
