/*
 * Shared SQLite storage for one kind of chat message: subclasses name the table, message type and
 * address scheme, and the methods here insert, update, look up and delete rows through
 * VippieDatabase's database. Reads go through queryMessages, which turns each row into a
 * TextMessage via readMessage, so getColumnNames and the indices in readMessage must stay in the
 * same order. Addresses may be stored with or without the scheme prefix, so lookups and thread
 * deletes match both forms. getThreads picks one row per address and then runs a separate query
 * per address to fill each thread.
 */
package com.calrevex.one.messages;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrevex.one.VippieDatabase;
import com.calrevex.one.util.DateFormatter;
import com.voipswitch.data.CallEntry;
import com.voipswitch.history.MessageThread;
import com.voipswitch.util.Logger;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

public abstract class DbMessageRepository {
	protected SQLiteDatabase database;
	/**
	 * Dates are stored as text in this fixed-width pattern, so the text sorts in time order and
	 * the "date asc" and "date desc" orderings below work on the string column.
	 */
	protected final DateFormatter dateFormat = new DateFormatter("yyyy-MM-dd HH:mm:ss");

	
	protected DbMessageRepository() {
		// Taken once at construction; every query of this instance uses that handle.
		database = VippieDatabase.getDatabase();
	}
	
	protected abstract String getTableName();
	
	/**
	 * Order is load-bearing: readMessage and getThreads read columns by position, so reordering or
	 * inserting a name shifts every index.
	 */
	protected String[] getColumnNames() {
		return new String[] {"id", "address", "login", "body", "status", "date", "folder", "att_type", "delivery_conf_id"};
	}
	
	/**
	 * With a prefix of "sip", "sip:alice" becomes "alice" and "alice" is returned unchanged; a
	 * null address throws.
	 */
	protected String removePrefix(String address) {
        String scheme = getProtocolPrefix() + ":";
        return address.startsWith(scheme) ? address.substring(scheme.length()) : address;

    }

    /**
     * Inverse of removePrefix: "alice" becomes "sip:alice" for a "sip" prefix, while an already
     * prefixed address is returned as is, so the scheme is never doubled.
     */
    protected String addPrefix(String address) {
        String scheme = getProtocolPrefix() + ":";
        final String updated = !address.startsWith(scheme) ? String
                .format("%s%s", scheme, address) : address;
        return updated;
    }
	
	/**
	 * Neither id nor folder is written; the id comes from the insert's row id, which
	 * SQLiteDatabase reports as -1 when the insert fails, and is set on the same message object
	 * that is returned.
	 */
	public CallEntry insertMessage(CallEntry message) {
		ContentValues values = new ContentValues();
		values.put("address", message.getAddress());
		values.put("login", message.getLogin());
		values.put("body", message.getBody());
		values.put("status", message.getStatus());
		values.put("date", dateFormat.formatDate(message.getDate()));
		values.put("att_type", message.getAttachType());
		values.put("delivery_conf_id", message.getDeliveryConfId());
		message.setId(database.insert(getTableName(), null, values));
		return message;
	}
	
	/**
	 * Leaves date and folder untouched and matches the row by message id; returns the number of
	 * rows changed, which is 0 for a null message or an unknown id.
	 */
	public int updateMessage(CallEntry message) {
		int result = 0;
		if (message != null) {
			ContentValues values = new ContentValues();
			values.put("address", message.getAddress());
			values.put("login", message.getLogin());
			values.put("body", message.getBody());
			values.put("status", message.getStatus());
			values.put("att_type", message.getAttachType());
			values.put("delivery_conf_id", message.getDeliveryConfId());
			result = database.update(getTableName(), values, "id = ?", 
					new String[] {String.valueOf(message.getId())});
		}
		return result;
	}
	
	/**
	 * Passing both the stripped and the prefixed form finds rows whichever way the address was
	 * stored.
	 */
	public Vector findByAddress(String address) {
		return queryMessages(String.format("%s = ? OR %s = ?", "address", "address"), 
				new String[] {removePrefix(address), addPrefix(address)});
	}
	
	public void deleteById(long id) {
		String[] whereArgs = new String[] { String.valueOf(id)};
		database.delete(getTableName(), "id = ?", whereArgs);
	}

	public void deleteThread(MessageThread thread) {
		String address = thread.getAddress();
		if (address != null) {
			String selection = String.format("%s = ? OR %s = ?", "address", "address");
			String[] selectionArgs = new String[] { removePrefix(address), addPrefix(address) };			
			database.delete(getTableName(), selection, selectionArgs );
		}
	}
	
	/**
	 * The address is only checked for null; the row itself is removed by id.
	 */
	public void deleteMessage(CallEntry message) {
		String address = message.getAddress();
		if (address != null) {
			deleteById(message.getId());
		}
	}
	
	/**
	 * Distinct query grouped by address, so the cursor yields one row per address; each non-null
	 * address then costs one more query through findByAddress, which a subclass may override.
	 */
	public Vector getThreads() {
		long startTime = System.currentTimeMillis();
		Cursor cursor = database.query(true, getTableName(), getColumnNames(), null, null, "address", null,
				"date desc", null);
		Vector threads = new Vector(cursor.getCount());
		while (cursor.moveToNext()) {
			// Column 1 is address, per getColumnNames.
			String address = cursor.getString(1);
			if (address != null) {
				MessageThread thread = new MessageThread(findByAddress(address), getMessageType());
				threads.add(thread);
			}
		}
		cursor.close();
		long endTime = System.currentTimeMillis() - startTime;
		Logger.log("DbMessageRepository: fetching threads took: " + endTime + "ms");
		return threads;
	}

	protected Vector queryMessages(String selection, String [] selectionArgs) {
		long startTime = System.currentTimeMillis();
		// Messages come back oldest first; the elapsed time is logged with the selection and its
		// arguments.
		Cursor cursor = database.query(true, getTableName(), getColumnNames(), selection, selectionArgs, null, null, "date asc", null);
		Vector messages = new Vector(cursor.getCount());
		while (cursor.moveToNext()) {
			CallEntry messageEntry = readMessage(cursor);
			messages.add(messageEntry);
		}
		cursor.close();
		long endTime = System.currentTimeMillis() - startTime;
		Logger.info(String.format("DbMessageRepository: fetching %s : %s - %d ms", selection, Arrays.toString(selectionArgs), endTime));
		return messages;
	}
	
	protected CallEntry readMessage(Cursor cursor){
		Date date = null;
		try {
			// A date that fails to parse leaves date null; the message is still built rather than
			// dropped.
			date = dateFormat.parseDate(cursor.getString(5));
		} catch (ParseException e) {
			Logger.log(e);
		}
		// Indices follow getColumnNames: 0 id, 1 address, 2 login, 3 body, 4 status, 5 date
		// (parsed above), 6 folder, 7 att_type, 8 delivery_conf_id.
		CallEntry message = new TextMessage(
				cursor.getLong(0),
				getMessageType(),
				cursor.getString(1),
				cursor.getString(2),
				cursor.getString(3),
				date,
				cursor.getInt(4),
				cursor.getString(6),
				cursor.getInt(7),
				cursor.getString(8));
		return message;
	}

	protected abstract int getMessageType();
	
	/**
	 * Address scheme prefix, without the trailing colon.
	 */
	protected abstract String getProtocolPrefix();
	
	public CallEntry findByDeliveryId(String deliveryId) {
		CallEntry output = null;
		// LIKE rather than =, so % or _ in deliveryId act as wildcards; only the first matching
		// row is read, null is returned when none match, and the cursor is closed on both
		// branches.
		Cursor cursor = database.query(true, getTableName(),
				getColumnNames(), "delivery_conf_id LIKE ?",
				new String[]{deliveryId}, null, null, null, null);
		if (cursor.moveToFirst()) {
			output = readMessage(cursor);
			cursor.close();
		} else {
			cursor.close();
		}
		return output;
	}

}
