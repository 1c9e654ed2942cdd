/*
 * Reuses contact list items by keeping one FIFO queue per concrete item class. obtainItem takes a
 * pooled item of the wanted class and rebinds it to new data, or builds a new one. recycleAll
 * returns items to the queue of their runtime class. All public methods lock the pool, so callers
 * on different threads share it through one monitor.
 */
package com.calrevex.one.contacts;

import com.calrevex.one.service.xmpp.XmppContact;
import com.voipswitch.contacts.Contact;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class ContactItemPool
{
	private final HashMap pool = new HashMap();
	
	public synchronized ContactItem obtainItem(Contact data, ContactItemListener listener)
	{
		// A recycled item keeps the listener it was built with; only its data is replaced.
		ContactItem item = poll(pool, ContactsSearchSection.class);
		if( item != null )
		{
			((ContactsSearchSection)item).setContactList(data);
		}
		else
		{
			item = new ContactsSearchSection(data, listener);
		}

		return item;
	}
	
	public synchronized ContactItem obtainItem(XmppContact contact, ContactMenuListener listener)
	{
		ContactItem item = poll(pool, XmppContactsSection.class);
		if( item != null )
		{
			((XmppContactsSection)item).setContact(contact);
		}
		else
		{
			item = new XmppContactsSection(contact, listener);
		}
	
		return item;
	}
	
	public synchronized void recycleAll(ContactItem[] items)
	{
		if (items != null) {
			for (ContactItem item : items) {
				recycle(pool, item);
			}
		}
	}
	
	private void recycle(Map pools, ContactItem item)
	{
		getQueue(pools, item.getClass()).offer(item);
	}
	
	private ContactItem poll(Map pools, Class type)
	{
		Queue poolQueue = getQueue(pools, type);
		return (ContactItem)poolQueue.poll();
	}
	
	private Queue getQueue(Map pools, Class type)
	{
		Queue queue = (Queue)pools.get(type);
		if( queue == null )
		{
			queue = new LinkedList();
			pools.put(type, queue);
		}
		
		return queue;
	}
}
