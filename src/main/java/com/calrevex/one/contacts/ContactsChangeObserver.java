/*
 * Content observer that, on any change, drops the repository's contact cache and then notifies the
 * repository's listeners.
 */
package com.calrevex.one.contacts;

import android.database.ContentObserver;
import android.os.Handler;

import com.voipswitch.util.Logger;

class ContactsChangeObserver extends ContentObserver {
	final ContactsRepository repository;

	public ContactsChangeObserver(ContactsRepository repository, Handler handler) {
		super(handler);
		this.repository = repository;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Logger.info("ContactsContentObserver.onChange()");
		// Invalidation comes first, so listeners that re-read contacts get a fresh load.
		repository.invalidateCache();
		repository.notifyListeners();
	}
}
