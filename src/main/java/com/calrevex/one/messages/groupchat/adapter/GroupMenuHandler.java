/*
 * Applies member lists built off the handler thread. For message 0 it stores a copy, reports the
 * active count and then refreshes the list; other codes are ignored.
 */
package com.calrevex.one.messages.groupchat.adapter;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class GroupMenuHandler extends Handler {

	final GroupMenuAdapter adapter;
	
	GroupMenuHandler(GroupMenuAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			List members = (List) msg.obj;
			adapter.members = new ArrayList(members);
			adapter.notifyCount(members);
			adapter.notifyDataSetChanged();
			break;
		}
		default :
			break;
		}
	}
	
	
	
}
