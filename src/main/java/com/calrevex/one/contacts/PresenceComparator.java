/*
 * Orders contact entries by whether their normalized number is SIP reachable, testing the first
 * argument first. If the first is reachable the result is -1, even when the second is too, so two
 * reachable entries give -1 in either order. If only the second is reachable the result is 1, and
 * two unreachable entries compare equal.
 */
package com.calrevex.one.contacts;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.sip.ContactRoutes;
import com.voipswitch.contacts.ContactEntry;

import java.util.Comparator;

// Puts numbers reachable over SIP first.
class PresenceComparator implements Comparator {
	
	        @Override
	        public int compare(Object row1, Object row2) {
	            ContactEntry contact1 = (ContactEntry) row1;
	            ContactEntry contact2 = (ContactEntry) row2;
	            return comparePresence(contact1, contact2);
	        }

	        public int comparePresence(ContactEntry c1, ContactEntry c2)
	        {
	        	int presence = 0;
	        	String normalized1 = ContactRoutes.normalizeNumber(c1.getUri().getUser());
	        	String normalized2 = ContactRoutes.normalizeNumber(c2.getUri().getUser());
	        	
	        	if (VippieApplication.getSipManager().getContactRoutes().isSipReachable(normalized1))
				{
	        		presence = -1;
				}
	        	else if (VippieApplication.getSipManager().getContactRoutes().isSipReachable(normalized2))
				{
	        		presence = 1;
				}
	        	
	        	return presence;
	        }
	 }
