/*
 * Runs a rate check on the dialpad for message 4, passing the message object as a string; other
 * messages are ignored.
 */
package com.calrevex.one.dialer.widget;

import android.os.Handler;
import android.os.Message;

class DialpadHandler extends Handler {
	final Dialpad dialpad;
	
	DialpadHandler(Dialpad dialpad) {
		this.dialpad = dialpad;
	}
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
			case 4:
				dialpad.checkRate((String) msg.obj);
				break;
		}
	}
}
