/*
 * Runs one contact sync pass using the manager's state. It compares the given changes with the
 * app's current contacts to collect updates and deletions, and sends deletions first. When the
 * server accepts them, they are applied locally and the last state is set to an empty string.
 * Updates are sent next. If the last request sent succeeded, the repository is rebuilt from the
 * same contact snapshot and saved.
 */
package com.calrevex.one.sip;

import com.calrevex.one.VippieApplication;
import com.voipswitch.contacts.AppContext;
import com.voipswitch.contacts.Contact;
import com.voipswitch.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;

class SyncChangesTask implements Runnable {

	final ContactRoutes manager;
	final JSONArray changes;
	
	SyncChangesTask(ContactRoutes manager, JSONArray changes) {
		this.manager = manager;
		this.changes = changes;
	}
	
	@Override
	public void run() {
				
		JSONArray jsonChanges = new JSONArray();
		JSONArray deletions2 = new JSONArray();
		
		final AppContext app = VippieApplication.getAppContext();
		// A single snapshot feeds both change collection and the repository rebuild, so both steps
		// see the same contacts.
		final Contact[] agendaContacts = app.getContacts();
		
		manager.collectChanges(changes, jsonChanges, agendaContacts);
		
		try {
			Logger.debug("Json changes: \n "+jsonChanges.toString(2));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		manager.collectDeletions(changes, app, deletions2);
		
		boolean changesOk = false;
		
		if( deletions2.length() > 0 ) {
			Logger.debug("I'm doing part delete, "+ deletions2.toString());
			String deleteString = manager.buildDeleteRequest(deletions2);
			changesOk = manager.sendDelete(deleteString);
			if(changesOk) {
				manager.applyDeletions(deletions2);
				manager.setLastState("");
			}
		}
		
		if( jsonChanges.length() > 0 ) {
			Logger.debug("I'm doing part update");
			String updateString = manager.buildUpdateRequest(jsonChanges);
			// This replaces the delete outcome, so when both parts run, only the update result
			// decides whether the repository is saved.
			changesOk = manager.sendUpdate(updateString);
		}
		// With nothing to send, changesOk stays false and the stored repository is left unchanged.
		if(changesOk) {
			manager.repository = manager.buildRepository(agendaContacts);
			manager.saveRepository(manager.repository.toString());
			Logger.debug("Repo Updated");
		}
		
	}

}
