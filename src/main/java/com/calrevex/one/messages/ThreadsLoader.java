/*
 * Background thread that collects the message threads for each type returned by
 * MsgThreadsActivity.getTypeFilter(), in that order, into one Vector. Each thread gets the contact
 * found in the contacts cache for its address. The combined list goes to the handler as message 1,
 * which ThreadsHandler shows as the full thread list.
 */
package com.calrevex.one.messages;

import android.os.Handler;

import com.calrevex.one.VippieApplication;
import com.voipswitch.contacts.Contact;
import com.voipswitch.history.MessageThread;

import java.util.Iterator;
import java.util.Vector;

class ThreadsLoader extends Thread {

	private Handler handler;
	
	public ThreadsLoader() {
		super();		
	}	
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public void run() {					
		Vector result = new Vector();
		int[] messageType = MsgThreadsActivity.getTypeFilter();		
		for(int type:messageType) {
			final int k = type;			
			Vector messages = loadMessages(k);
			// A type whose store result is null is skipped, so the posted list may be empty but is
			// never null.
			if(messages != null)
				result.addAll(messages);
		}		
		Handler handler = this.handler;
		// The handler is read once here. If none was set before the thread reached this point, the
		// result is dropped.
		if(handler != null)
			handler.sendMessage(handler.obtainMessage(1, result));		
	}
	
	private Vector loadMessages(int type) {
		Vector result = null;
		Contact contact = null;
		result = VippieApplication.getMessageStore().getThreads(type);
		// fill with contacts
		if(result != null) {				
			for(Iterator iterator = result.iterator(); iterator.hasNext();) {			
				MessageThread thread = 
						(MessageThread)iterator.next();
				// get contact for thread
				contact = 
					VippieApplication.getContactsCache().findContact(thread.getContactAddress(), true);
				thread.setContact(contact);
			}
		}
		
		return result;
	}
}
