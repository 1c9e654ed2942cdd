/*
 * Parses one presence NOTIFY body and merges it into the owning PresenceManager. run catches and
 * logs any exception, so a body that fails to parse ends only this task. The parsed list's isFull
 * flag picks the path. When it is false, only the contacts' presence is updated. When it is true,
 * the version is stored and presence is updated; contacts in the previous list but missing now are
 * removed and set to status 3, and then the new list replaces the old one.
 */
package com.calrevex.one.presence;

import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.util.HashMap;
import java.util.Map;

class NotifyTask implements Runnable
{
	private String body;
	final PresenceManager owner;
	
	public NotifyTask(PresenceManager owner, String body)
	{
		this.owner = owner;
		this.body = body;
	}
	
	@Override
	public void run()
	{
		try
		{
			handle();
		}
		catch (Exception e)
		{
			Logger.warn("Error handling NOTIFY: " + e);
			Logger.logException(e);
		}
	}
	
	private void handle()
	{
		final PresenceList newList = PresenceList.from(PresenceParser.parse(body));
		int version = newList.getVersion();
		if (!newList.isFull())
		{
			applyFullList(newList, version);
		}
		else
		{
			applyPresence(newList, version);
		}
	}
	
	private void applyPresence(PresenceList newList, int version) 
	{
		owner.version = version;
		
		PresenceManager.updatePresence(owner, newList.getContacts());
		
		// The first list has nothing before it to compare against, so no deletions can be
		// detected.
		if (owner.presenceList != null)
		{
			removeDeletedContacts(newList);
		}
		
		owner.presenceList = newList;
	}

	private void removeDeletedContacts(PresenceList newList)
	{
		Map<String, ContactPresence> deletedContacts = findDeletedContacts(newList, owner.presenceList);
		
		int deletedContactsCount = deletedContacts.size();
		if (deletedContactsCount > 0)
		{
			Logger.warn("RlmiPresenceManager Detected remotely deleted contacts: " + deletedContactsCount);
			
			for (String uri : deletedContacts.keySet())
			{
				Logger.info("RlmiPresenceManager deleted contact: " + uri);
				owner.contacts.remove(uri);
				
				// Status 3 with an empty note is set on the removed contact's URI after its entry
				// is dropped from owner.contacts.
				owner.setPresence(SipUri.fromString(uri), 3, "");
			}
		}
	}
		
	/**
	 * Keeps each old entry whose URI is missing from the new list. For example, if the old list
	 * holds a and b and the new one holds a, the result maps b to its old entry.
	 */
	private Map<String, ContactPresence> findDeletedContacts(PresenceList newList, PresenceList oldList)
	{
		Map<String, ContactPresence> deletedContacts = new HashMap<String, ContactPresence>();
		
		Map<String, ContactPresence> newContacts = newList.getContacts();
		for (String uri : oldList.getContacts().keySet())
		{
			if (!newContacts.containsKey(uri))
			{
				deletedContacts.put(uri, oldList.getContacts().get(uri));
			}
		}
		
		return deletedContacts;
	}

	private void applyFullList(PresenceList newList, int version) 
	{
		PresenceManager.updatePresence(owner, newList.getContacts());
	}		
}
