/*
 * Subclass of the database repository that groups messages into threads by login instead of
 * address. getThreads picks one row per distinct login and passes that login to the overridden
 * findByAddress, so each thread holds exactly the rows with that login. Table name, message type
 * and prefix still come from a further subclass.
 */
package com.calrevex.one.messages;

import android.database.Cursor;

import com.voipswitch.data.CallEntry;
import com.voipswitch.history.MessageThread;
import com.voipswitch.util.Logger;

import java.util.Vector;

/**
 * Keys threads, lookups and thread deletes by the login column, so no scheme prefix is added or
 * stripped. One message is deleted by its id.
 */
public abstract class LoginMessageRepository extends DbMessageRepository {

	public LoginMessageRepository() {
		super();
	}

	@Override
	public Vector findByAddress(String address) {
		// The argument is matched exactly against login, despite the parameter name.
		return queryMessages(String.format("%s = ?", "login"),
				new String[] {address});
	}

	@Override
	public void deleteThread(MessageThread thread) {
		// The thread's contact must not be null; a null login deletes nothing.
		String login = thread.getContact().getLogin();
		if (login != null) {
			String selection = String.format("%s = ?", "login");
			String[] selectionArgs = new String[] { login };			
			database.delete(getTableName(), selection, selectionArgs );
		}
	}

	@Override
	public void deleteMessage(CallEntry message) {
		String login = message.getLogin();
		if (login != null) {
			deleteById(message.getId());
		}
	}

	@Override
	public Vector getThreads() {
		long startTime = System.currentTimeMillis();

		// Grouped by login; column 2 of getColumnNames is login, which is read below.
		Cursor cursor = database.query(true, getTableName(), getColumnNames(), null, null, "login", null, "date desc", null);
		Vector threads = new Vector(cursor.getCount());
		while (cursor.moveToNext()) {
			String login = cursor.getString(2);
			if (login != null) {
				MessageThread thread = new MessageThread(findByAddress(login), getMessageType());
				threads.add(thread);
			}
		}
		cursor.close();

		long endTime = System.currentTimeMillis() - startTime;
		Logger.log("DbMessageRepository: fetching threads took: " + endTime + "ms");
		return threads;
	}

}
