/*
 * Defines the app's SQLite schema as column-name constants and CREATE statements, and keeps one
 * process-wide writable database in a static field. open builds it once through the private helper
 * constructor. SQLiteOpenHelper then creates all ten tables on a fresh install, or calls onUpgrade
 * when the stored version is older than DATABASE_VERSION. Upgrades from version 10 or later apply
 * incremental steps inside a transaction. Older versions and failed upgrades drop and recreate
 * every table, which loses all data. getDatabase returns null until open succeeds and again after
 * closeDatabase.
 */
package com.calrevex.one;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.voipswitch.util.Logger;

public class VippieDatabase extends SQLiteOpenHelper {
	/**
	 * Shared handle: open sets it and closeDatabase clears it, and every static accessor works on
	 * this one instance.
	 */
	private static SQLiteDatabase database;

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored and new versions, so
	 * applyUpgrades needs a matching step for each new version.
	 */
	public static final int DATABASE_VERSION = 14;

	/**
	 * Name of the database file in the app's private database directory.
	 */
	public static final String DATABASE_NAME = "data";

	private static final String CONTACTS_TABLE = "contacts";
	public static final String CONTACTS_TABLE_ID = "id";
	public static final String CONTACTS_TABLE_KEY = "key";

	public static final String CONTACTS_TABLE_SIP_NUMBER = "sip_number";
	public static final String CONTACTS_TABLE_SIP_LOGIN = "sip_login";

	/**
	 * Contacts rows require key; sip_number and sip_login may be null. No primary key or unique
	 * constraint is declared, so several rows may share a key.
	 */
	private static final String CONTACTS_TABLE_CREATE = "CREATE TABLE "
			+ CONTACTS_TABLE + " (" + CONTACTS_TABLE_KEY + " text not null, "
			+ CONTACTS_TABLE_SIP_NUMBER + " text, " + CONTACTS_TABLE_SIP_LOGIN
			+ " text" + ");";

	private static final String CALLS_TABLE = "calllog";
	public static final String CALLS_TABLE_ID = "id";
	public static final String CALLS_TABLE_NUMBER = "number";
	public static final String CALLS_TABLE_TYPE = "type";
	public static final String CALLS_TABLE_DURATION = "duration";
	public static final String CALLS_TABLE_DISPLAY_NAME = "display_name";
	public static final String CALLS_TABLE_DATE = "date";

	/**
	 * Call log: id autoincrements, number and display_name are required, type and duration are
	 * integers and date is stored as text.
	 */
	private static final String CALLS_TABLE_CREATE = "CREATE TABLE "
			+ CALLS_TABLE + " (" + CALLS_TABLE_ID
			+ " integer primary key autoincrement, " + CALLS_TABLE_NUMBER
			+ " text not null, " + CALLS_TABLE_TYPE + " integer, "
			+ CALLS_TABLE_DURATION + " integer, " + CALLS_TABLE_DISPLAY_NAME
			+ " text not null, " + CALLS_TABLE_DATE + " text" + ");";

	private static final String MESSAGES_TABLE = "messages";
	public static final String MESSAGES_TABLE_ID = "id";
	public static final String MESSAGES_TABLE_ADDRESS = "address";
	public static final String MESSAGES_TABLE_BODY = "body";
	public static final String MESSAGES_TABLE_STATUS = "status";
	public static final String MESSAGES_TABLE_DATE = "date";
	public static final String MESSAGES_TABLE_FOLDER = "folder";
	public static final String MESSAGES_TABLE_ATTACHMENT_TYPE = "att_type";
	public static final String MESSAGES_TABLE_DELIVERY_CONF_ID = "delivery_conf_id";
	public static final String MESSAGES_TABLE_LOGIN = "login";

	/**
	 * Messages: address and login are required. The date column's declared type "date text" gives
	 * it text affinity under SQLite's type rules.
	 */
	private static final String MESSAGES_TABLE_CREATE = "CREATE TABLE "
			+ MESSAGES_TABLE + " (" + MESSAGES_TABLE_ID
			+ " integer primary key autoincrement, " + MESSAGES_TABLE_ADDRESS
			+ " text not null, " + MESSAGES_TABLE_BODY + " text, "
			+ MESSAGES_TABLE_STATUS + " text, " + MESSAGES_TABLE_DATE
			+ " date text, " + MESSAGES_TABLE_FOLDER + " text, "
			+ MESSAGES_TABLE_ATTACHMENT_TYPE + " text, "
			+ MESSAGES_TABLE_DELIVERY_CONF_ID + " text, "
			+ MESSAGES_TABLE_LOGIN + " text not null" + ");";

	// Group chat tables
	public static final String GROUP_CHAT_MESSAGES_TABLE = "group_chat_messages";
	/**
	 * The groups and members tables use the same column name; no foreign key links the three group
	 * chat tables.
	 */
	public static final String GROUP_CHAT_MESSAGES_CHATID = "chat_id";

	public static final String GROUP_CHAT_MESSAGE_TYPE = "chat_message_type";

	/**
	 * Same columns as the messages table, plus a required chat_id and a required integer message
	 * type.
	 */
	private static final String GROUP_CHAT_MESSAGES_TABLE_CREATE = "CREATE TABLE "
			+ GROUP_CHAT_MESSAGES_TABLE
			+ " ("
			+ MESSAGES_TABLE_ID
			+ " integer primary key autoincrement, "
			+ GROUP_CHAT_MESSAGES_CHATID
			+ " integer not null, "
			+ MESSAGES_TABLE_ADDRESS
			+ " text not null, "
			+ MESSAGES_TABLE_BODY
			+ " text, "
			+ MESSAGES_TABLE_STATUS
			+ " text, "
			+ MESSAGES_TABLE_DATE
			+ " date text, "
			+ MESSAGES_TABLE_FOLDER
			+ " text, "
			+ MESSAGES_TABLE_ATTACHMENT_TYPE
			+ " text, "
			+ MESSAGES_TABLE_DELIVERY_CONF_ID
			+ " text, "
			+ MESSAGES_TABLE_LOGIN
			+ " text not null, "
			+ GROUP_CHAT_MESSAGE_TYPE + " integer not null " + ");";

	public static final String GROUP_CHAT_GROUPS_TABLE = "group_chat_groups";
	public static final String GROUP_CHAT_GROUPS_CHATID = "chat_id";

	public static final String GROUP_CHAT_GROUP_SUBJECT = "subject";
	public static final String GROUP_CHAT_GROUP_OWNER = "owner";
	public static final String GROUP_CHAT_GROUP_CREATION_DATE = "date";
	public static final String GROUP_CHAT_GROUP_STATUS = "status";

	/**
	 * Groups: chat_id is required but not declared unique; the subject and owner are text and the
	 * status is an integer.
	 */
	private static final String GROUP_CHAT_GROUPS_TABLE_CREATE = "CREATE TABLE "
			+ GROUP_CHAT_GROUPS_TABLE
			+ " ("
			+ GROUP_CHAT_GROUPS_CHATID
			+ " integer not null, "
			+ GROUP_CHAT_GROUP_SUBJECT
			+ " text, "
			+ GROUP_CHAT_GROUP_OWNER
			+ " text, "
			+ GROUP_CHAT_GROUP_CREATION_DATE
			+ " date text,"
			+ GROUP_CHAT_GROUP_STATUS + " integer" + ");";

	public static final String GROUP_CHAT_MEMBERS_TABLE = "group_chat_members";
	public static final String GROUP_CHAT_MEMBER_CHATID = "chat_id";
	public static final String GROUP_CHAT_MEMBER_LOGIN = "login";
	public static final String GROUP_CHAT_MEMBER_NAME = "name";
	public static final String GROUP_CHAT_MEMBER_CREATION_DATE = "date";
	public static final String GROUP_CHAT_MEMBER_STATUS = "status";

	/**
	 * Members: rows carry chat_id, login and name with no unique constraint, so the same login can
	 * appear twice in a chat.
	 */
	private static final String GROUP_CHAT_MEMBERS_TABLE_CREATE = "CREATE TABLE "
			+ GROUP_CHAT_MEMBERS_TABLE
			+ " ("
			+ GROUP_CHAT_MEMBER_CHATID
			+ " integer not null, "
			+ GROUP_CHAT_MEMBER_LOGIN
			+ " text, "
			+ GROUP_CHAT_MEMBER_NAME
			+ " text, "
			+ GROUP_CHAT_MEMBER_CREATION_DATE
			+ " date text, "
			+ GROUP_CHAT_MEMBER_STATUS + " integer" + ");";

	// Xmpp messaging tables
	public static final String XMPP_MESSAGES_TABLE = "xmpp_messages";
	public static final String XMPP_MESSAGES_TABLE_ID = "id";
	public static final String XMPP_MESSAGES_TABLE_ADDRESS = "address";
	public static final String XMPP_MESSAGES_TABLE_BODY = "body";
	public static final String XMPP_MESSAGES_TABLE_STATUS = "status";
	public static final String XMPP_MESSAGES_TABLE_DATE = "date";
	public static final String XMPP_MESSAGES_TABLE_FOLDER = "folder";
	public static final String XMPP_MESSAGES_TABLE_ATTACHMENT_TYPE = "att_type";

	/**
	 * IF NOT EXISTS lets this run during an upgrade or after a create without failing on an
	 * existing table.
	 */
	private static final String XMPP_MESSAGES_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ XMPP_MESSAGES_TABLE
			+ " ("
			+ XMPP_MESSAGES_TABLE_ID
			+ " integer primary key autoincrement, "
			+ XMPP_MESSAGES_TABLE_ADDRESS
			+ " text not null, "
			+ XMPP_MESSAGES_TABLE_BODY
			+ " text, "
			+ XMPP_MESSAGES_TABLE_STATUS
			+ " text, "
			+ XMPP_MESSAGES_TABLE_DATE
			+ " date text, "
			+ XMPP_MESSAGES_TABLE_FOLDER
			+ " text, "
			+ XMPP_MESSAGES_TABLE_ATTACHMENT_TYPE
			+ " text"
			+ ");";

	public static final String XMPP_CONTACTS_TABLE = "xmpp_contacts";
	public static final String XMPP_CONTACTS_TABLE_ID = "id";
	public static final String XMPP_CONTACTS_TABLE_JID = "jid";
	public static final String XMPP_CONTACTS_TABLE_NICKNAME = "name";
	public static final String XMPP_CONTACTS_TABLE_LAST_PRESENCE_STATUS = "last_presence_status";

	/**
	 * jid is unique and required, so a second row with the same jid fails unless the insert
	 * resolves the conflict.
	 */
	private static final String XMPP_CONTACTS_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ XMPP_CONTACTS_TABLE
			+ " ("
			+ XMPP_CONTACTS_TABLE_ID
			+ " integer primary key autoincrement, "
			+ XMPP_CONTACTS_TABLE_JID
			+ " text unique not null, "
			+ XMPP_CONTACTS_TABLE_NICKNAME
			+ " text, "
			+ XMPP_CONTACTS_TABLE_LAST_PRESENCE_STATUS
			+ " text" + ");";

	public static final String VIPPIE_NUMBERS_TABLE = "vippie_numbers";
	public static final String VIPPIE_NUMBERS_TABLE_ID = "id";
	public static final String VIPPIE_NUMBERS_TABLE_PHONE_NUMBER = "phone_number";
	public static final String VIPPIE_NUMBERS_TABLE_VIPPIE_NUMBER = "vippie_number";
	public static final String VIPPIE_NUMBERS_TABLE_MARK = "vippie_mark";
	public static final String VIPPIE_NUMBERS_TABLE_VIPPIE_ID = "vippie_id";
	public static final String VIPPIE_NUMBERS_TABLE_OS = "vippie_os";

	/**
	 * Numbers: phone_number and vippie_number are required; the mark and id columns are integers
	 * and the os column is text.
	 */
	private static final String VIPPIE_NUMBERS_TABLE_CREATE = "CREATE TABLE "
			+ VIPPIE_NUMBERS_TABLE + " (" + VIPPIE_NUMBERS_TABLE_ID
			+ " integer primary key autoincrement, "
			+ VIPPIE_NUMBERS_TABLE_PHONE_NUMBER + " text not null, "
			+ VIPPIE_NUMBERS_TABLE_VIPPIE_NUMBER + " text not null, "
			+ VIPPIE_NUMBERS_TABLE_MARK + " integer, "
			+ VIPPIE_NUMBERS_TABLE_VIPPIE_ID + " integer, "
			+VIPPIE_NUMBERS_TABLE_OS + " text" + ");";

	public static final String VIPPIE_AVATARS_TABLE = "vippie_avatars";
	public static final String VIPPIE_AVATARS_TABLE_ID = "id";
	public static final String VIPPIE_AVATARS_TABLE_LOGIN = "vippie_login";
	public static final String VIPPIE_AVATARS_TABLE_LAST_CHANGE = "avatar_last_change";
	public static final String VIPPIE_AVATARS_TABLE_THUMB_FILENAME = "avatar_thumbnail_fialename";
	public static final String VIPPIE_AVATARS_TABLE_FILENAME = "avatar_filename";
	public static final String VIPPIE_AVATARS_TABLE_DOWNLOADED = "downloaded";

	/**
	 * Avatars: the login and last-change columns are required; both file-name columns and the
	 * downloaded flag are nullable text.
	 */
	private static final String VIPPIE_AVATARS_TABLE_CREATE = "CREATE TABLE "
			+ VIPPIE_AVATARS_TABLE
			+ " ("
			+ VIPPIE_AVATARS_TABLE_ID
			+ " integer primary key autoincrement, "
			+ VIPPIE_AVATARS_TABLE_LOGIN
			+ " text not null, "
			+ VIPPIE_AVATARS_TABLE_LAST_CHANGE
			+ " text not null, "
			+ VIPPIE_AVATARS_TABLE_THUMB_FILENAME
			+ " text, "
			+ VIPPIE_AVATARS_TABLE_FILENAME
			+ " text, "
			+ VIPPIE_AVATARS_TABLE_DOWNLOADED
			+ " text"
			+ ");";

	
	/**
	 * Private: instances exist only inside open, which keeps just the database the helper returns.
	 */
	private VippieDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only when the database file has no schema version yet.
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.info(String.format("VippieDatabase - onUpgrade: %d -> %d",
				oldVersion, newVersion));

		boolean recreateNeeded = false;

		// Versions below 10 have no incremental path and are rebuilt from scratch.
		if (oldVersion >= 10) {
			try {
				db.beginTransaction();
				// If any step throws, setTransactionSuccessful is skipped and the catch marks the
				// database for recreation.
				applyUpgrades(db, oldVersion, newVersion);
				db.setTransactionSuccessful();
				Logger.info("VippieDatabase - onUpgrade successful!");
			} catch (Exception e) {
				Logger.error("VippieDatabase - Error while upgrading database - recreate needed");
				recreateNeeded = true;
			} finally {
				if (db.inTransaction()) {
					if (recreateNeeded) {
						// The recreate below discards any partial steps; ending this nested
						// transaction as successful keeps the enclosing transaction usable.
						db.setTransactionSuccessful();
					}
					db.endTransaction();
				}
			}
		} else {
			recreateNeeded = true;
		}

		// Reached for versions below 10 and for any failed upgrade; the rows in all ten tables are
		// lost.
		if (recreateNeeded) {
			recreateDatabase(db);
		}
	}

	/**
	 * Drops every table first because most CREATE statements have no IF NOT EXISTS and would fail
	 * on tables that still exist.
	 */
	private static void recreateDatabase(SQLiteDatabase db) {
		Logger.debug("VippieDatabase - recreating database");
		dropTables(db);
		createTables(db);
	}

	/**
	 * Each step runs when the old version is at or below its threshold and the new one is above
	 * it, so a jump over several versions applies every step in order. Example: 11 to 14 skips the
	 * messages rebuild, which needs old ≤ 10. It creates the XMPP tables, adds the login column
	 * (11 lies in 11–12) and creates the group chat tables.
	 */
	private void applyUpgrades(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.debug("VippieDatabase - applying database upgrades");

		if (oldVersion <= 10 && newVersion > 10) {
			Logger.verbose("Recreating messages table");

			// The rebuilt table already has the login column, which is why the ALTER step below
			// requires an old version above 10; the old rows are lost.
			db.execSQL("DROP TABLE IF EXISTS " + MESSAGES_TABLE);
			db.execSQL(MESSAGES_TABLE_CREATE);
		}
		if (oldVersion <= 11 && newVersion > 11) {
			Logger.verbose("Creating xmpp messages table");
			db.execSQL(XMPP_MESSAGES_TABLE_CREATE);

			Logger.verbose("Creating xmpp contacts table");
			db.execSQL(XMPP_CONTACTS_TABLE_CREATE);
		}

		if (oldVersion > 10 && oldVersion <= 12 && newVersion > 12) {
			Logger.verbose("Altering messages table");
			// SQLite rejects adding a NOT NULL column without a non-null default, so existing rows
			// get this default value.
			String sql = "ALTER TABLE " + MESSAGES_TABLE + " ADD COLUMN "
					+ MESSAGES_TABLE_LOGIN + " text not null default ''";
			db.execSQL(sql);
		}

		if (oldVersion <= 13 && newVersion > 13) {
			Logger.verbose("Creating groupchat tables");
			// These use plain CREATE TABLE, so if one already exists the step throws and onUpgrade
			// recreates the whole database.
			db.execSQL(GROUP_CHAT_MESSAGES_TABLE_CREATE);
			db.execSQL(GROUP_CHAT_GROUPS_TABLE_CREATE);
			db.execSQL(GROUP_CHAT_MEMBERS_TABLE_CREATE);
		}
	}

	/**
	 * Opens only on the first successful call; later calls return at once, whatever context they
	 * pass. On failure the error is logged and the field stays null, so the next call tries again.
	 */
	public static void open(Context context) {
		if (database == null) {
			try {
				// getWritableDatabase runs onCreate or onUpgrade as needed before it returns.
				database = new VippieDatabase(context).getWritableDatabase();
			} 
			catch (Exception e) {
				e.printStackTrace();
				Logger.error("Error getting writable database");
			}
		}
	}

	public static SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * Wipes all data by dropping and recreating every table on the shared database; before open it
	 * does nothing.
	 */
	public static void reset() {
		if (database != null) {
			recreateDatabase(database);
		}
	}

	public static void closeDatabase() {
		if (database != null) {
			// Nulling the field afterwards lets a later open create a new connection instead of
			// returning the closed one.
			database.close();
			database = null;
		}
	}

	/**
	 * Creates the ten tables, both for a new database and after dropTables during a recreate.
	 */
	private static void createTables(SQLiteDatabase db) {
		db.execSQL(CONTACTS_TABLE_CREATE);
		db.execSQL(CALLS_TABLE_CREATE);
		db.execSQL(MESSAGES_TABLE_CREATE);
		db.execSQL(GROUP_CHAT_MESSAGES_TABLE_CREATE);
		db.execSQL(GROUP_CHAT_GROUPS_TABLE_CREATE);
		db.execSQL(GROUP_CHAT_MEMBERS_TABLE_CREATE);
		db.execSQL(XMPP_MESSAGES_TABLE_CREATE);
		db.execSQL(XMPP_CONTACTS_TABLE_CREATE);
		db.execSQL(VIPPIE_NUMBERS_TABLE_CREATE);
		db.execSQL(VIPPIE_AVATARS_TABLE_CREATE);
	}

	/**
	 * IF EXISTS lets this run on an older partial schema, for example one without the XMPP tables,
	 * which applyUpgrades adds only from version 11 on.
	 */
	private static void dropTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + CONTACTS_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + CALLS_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + MESSAGES_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + GROUP_CHAT_MESSAGES_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + GROUP_CHAT_GROUPS_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + GROUP_CHAT_MEMBERS_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + XMPP_MESSAGES_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + XMPP_CONTACTS_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + VIPPIE_NUMBERS_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + VIPPIE_AVATARS_TABLE);
	}

	/**
	 * Projection whose names all exist in xmpp_contacts: "id" (the same text as
	 * XMPP_CONTACTS_TABLE_ID), jid, name and last_presence_status.
	 */
	public static final String[] CONTACT_COLUMNS = {
			CONTACTS_TABLE_ID,
			XMPP_CONTACTS_TABLE_JID, 
			XMPP_CONTACTS_TABLE_NICKNAME,
			XMPP_CONTACTS_TABLE_LAST_PRESENCE_STATUS };
}
