/*
 * XmppStateListener that holds the threads activity and declares no methods of its own.
 */
package com.calrevex.one.messages;

import com.calrevex.one.service.xmpp.XmppStateListener;

class ThreadsXmppListener implements XmppStateListener {

	final MsgThreadsActivity activity;

	ThreadsXmppListener(MsgThreadsActivity activity) {
		this.activity = activity;
	}
}
