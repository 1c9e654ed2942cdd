/*
 * Shows long toasts through the application context on the looper of the thread that constructs
 * it. Message 5 shows the String in obj. Message 6 formats the string resource in arg1 with the
 * Object[] in obj, or uses it unformatted when obj is null.
 */
package com.calrevex.one;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class ToastHandler extends Handler {
	protected ToastHandler() {
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 5:
			String messageString = (String) message.obj;
			Toast.makeText(VippieApplication.appContext, messageString,
					Toast.LENGTH_LONG).show();
			break;
		case 6:
			int resource = message.arg1;
			Object[] args = (Object[]) message.obj;
			String text;
			if (args != null) {
				text = VippieApplication.appContext.getString(resource, args);
			} else {
				text = VippieApplication.appContext.getString(resource);
			}
			Toast.makeText(VippieApplication.appContext,
					text, Toast.LENGTH_LONG).show();
			break;
		}
	}
}
