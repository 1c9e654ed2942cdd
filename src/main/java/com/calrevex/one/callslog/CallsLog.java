/*
 * Singleton store of call history over the SQLite database that CallsLogDatabase opens; the
 * singleton is created lazily from the application context. Reads build one SQL statement from an
 * optional type filter and an optional number filter with bound arguments, and they return either
 * CallsLogEntry records or a duration sum. Every write, whether an insert or a delete, notifies
 * the listeners of the CallsLogStore base afterwards.
 */
package com.calrevex.one.callslog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrevex.one.VippieApplication;
import com.voipswitch.calllog.CallRecord;
import com.voipswitch.callslog.CallsLogStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The calls log of the app, kept in table calllog. Types: 0 incoming, 1 outgoing, 2 missed. A
 * null number means every number.
 */
public class CallsLog extends CallsLogStore
{
	public static final int TYPE_INCOMING = 0;
	public static final int TYPE_OUTGOING = 1;
	public static final int TYPE_MISSED = 2;

	/**
	 * Created on the first getInstance call; the method is synchronized so that two threads cannot
	 * each create an instance.
	 */
	private static CallsLog instance;

	private final CallsLogDatabase database;

	CallsLog(Context context)
	{
		database = new CallsLogDatabase(context);
	}

	public static synchronized CallsLog getInstance()
	{
		if (instance == null)
		{
			instance = new CallsLog(VippieApplication.getContext());
		}
		return instance;
	}

	/** Logs one call; duration in seconds. */
	public void addCall(String number, String displayName, int type, int status, long date, long duration)
	{
		ContentValues values = new ContentValues();
		values.put("number", number);
		values.put("display_name", displayName);
		values.put("type", type);
		values.put("status", status);
		values.put("date", date);
		values.put("duration", duration);
		// insert reports failure by returning -1 instead of throwing, and the listeners are
		// notified either way.
		database.getWritableDatabase().insert("calllog", null, values);
		notifyListeners();
	}

	/** Calls of one type (-1 for all), newest first. */
	CallRecord[] getEntries(int type, String number)
	{
		// Columns are read by position: 0 row id, 1 number, 2 display name, 3 type, 4 status, and
		// 5 date in milliseconds, as new Date expects.
		Cursor cursor = query("_id, number, display_name, type, status, date", type, number, "date DESC");
		try
		{
			// The array is sized from the row count up front, and moveToNext advances once per
			// slot, so every index is filled.
			CallRecord[] entries = new CallRecord[cursor.getCount()];
			for (int i = 0; cursor.moveToNext(); i++)
			{
				CallsLogEntry entry = new CallsLogEntry();
				entry.setRowId(cursor.getLong(0));
				entry.setNumber(cursor.getString(1));
				// A NULL display name falls back to the number, so every entry has a name to show.
				entry.setDisplayName(cursor.isNull(2) ? cursor.getString(1) : cursor.getString(2));
				entry.setType(cursor.getInt(3));
				entry.setStatus(cursor.getInt(4));
				entry.setDate(new Date(cursor.getLong(5)));
				entries[i] = entry;
			}
			return entries;
		}
		finally
		{
			cursor.close();
		}
	}

	/** Seconds spent in the calls of one type (-1 for all). */
	long getTotalDuration(int type, String number)
	{
		Cursor cursor = query("SUM(duration)", type, number, null);
		try
		{
			// The 0 branch covers a cursor that has no row at all.
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		}
		finally
		{
			cursor.close();
		}
	}

	private Cursor query(String columns, int type, String number, String order)
	{
		List<String> args = new ArrayList<String>();
		String where = where(type, number, args);
		return database.getReadableDatabase().rawQuery("SELECT " + columns + " FROM calllog" + where
				+ (order == null ? "" : " ORDER BY " + order), args.toArray(new String[args.size()]));
	}

	/**
	 * Conditions and their arguments are appended in the same order, so placeholders and args line
	 * up. For example, type 2 with number "100" gives " WHERE type = ? AND number = ?" with args
	 * ["2", "100"], while type -1 with a null number gives an empty clause and no args, which
	 * matches every row.
	 */
	private static String where(int type, String number, List<String> args)
	{
		StringBuilder where = new StringBuilder();
		if (type >= 0)
		{
			where.append(" WHERE type = ?");
			args.add(String.valueOf(type));
		}
		if (number != null)
		{
			where.append(args.isEmpty() ? " WHERE" : " AND").append(" number = ?");
			args.add(number);
		}
		return where.toString();
	}

	private void delete(int type, String number)
	{
		List<String> args = new ArrayList<String>();
		String where = where(type, number, args);
		// delete takes the clause without its keyword: substring(7) drops the leading " WHERE "
		// (seven characters), and an empty clause becomes null, which deletes every row.
		database.getWritableDatabase().delete("calllog", where.length() == 0 ? null : where.substring(7),
				args.toArray(new String[args.size()]));
		notifyListeners();
	}

	public CallRecord[] getIncoming(String number)
	{
		List<CallRecord> incoming = new ArrayList<CallRecord>();
		for (CallRecord record : getEntries(-1, number))
		{
			// Every type is loaded and only outgoing calls are dropped, so missed calls count as
			// incoming here.
			if (record.getType() != TYPE_OUTGOING)
			{
				incoming.add(record);
			}
		}
		return incoming.toArray(new CallRecord[incoming.size()]);
	}

	public CallRecord[] getIncomingEntries(String number)
	{
		return getIncoming(number);
	}

	public CallRecord[] getOutgoing(String number)
	{
		return getEntries(TYPE_OUTGOING, number);
	}

	public CallRecord[] getOutgoingEntries(String number)
	{
		return getOutgoing(number);
	}

	public void remove(CallRecord record)
	{
		// Deletes the single row whose _id equals record.getId(), then notifies the listeners.
		database.getWritableDatabase().delete("calllog", "_id = ?", new String[] { String.valueOf(record.getId()) });
		notifyListeners();
	}

	/** Removes every call with the record's number. */
	public void removeAll(CallRecord record)
	{
		delete(-1, record.getNumber());
	}

	public void clearLog(String number)
	{
		delete(-1, number);
	}

	/**
	 * A negative type removes calls of every type; a null number removes calls to or from every
	 * number.
	 */
	public void clearLogOfType(int type, String number)
	{
		delete(type, number);
	}
}
