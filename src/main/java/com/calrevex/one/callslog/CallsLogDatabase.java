/*
 * Open helper that creates the calllog table at schema version 1, with every column except
 * display_name required. An upgrade drops the table and recreates it, discarding the stored calls,
 * so raising the version number empties the log.
 */
package com.calrevex.one.callslog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the calls log: one row per call in table calllog.
 */
class CallsLogDatabase extends SQLiteOpenHelper
{
	CallsLogDatabase(Context context)
	{
		super(context, "calllog.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE calllog (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT NOT NULL,"
				+ " display_name TEXT, type INTEGER NOT NULL, status INTEGER NOT NULL, date INTEGER NOT NULL,"
				+ " duration INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS calllog");
		onCreate(db);
	}
}
