/*
 * Background thread that loads the message threads of one type from the message store. It attaches
 * to each thread the contact found in the contacts cache for its address. It then posts the list
 * to the handler as message 0 with the type in arg1, which ThreadsHandler case 0 puts into the
 * list.
 */
package com.calrevex.one.messages;

import android.os.Handler;

import com.calrevex.one.VippieApplication;
import com.voipswitch.contacts.Contact;
import com.voipswitch.history.MessageThread;

import java.util.Iterator;
import java.util.Vector;

class MessagesLoader extends Thread {

	private Handler handler;
	private int messageType;
	
	public MessagesLoader(int type) {
		this.messageType = type;
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public void run() {
		final int type = messageType;			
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

		Handler handler = this.handler;
		// A null store result is still posted. If no handler was set when run reaches this point,
		// the result is dropped.
		if(handler != null)
			handler.sendMessage(handler.obtainMessage(0, type, 0, result));		
	}
}
