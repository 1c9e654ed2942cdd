/*
 * Value holder that XmppService passes into the XMPP controller's start call; the constructor
 * stores the given database and preferences as they are, and the class also implements
 * XmppObserver.
 */
package com.calrevex.one.service.xmpp.core;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.calrevex.one.service.xmpp.XmppObserver;

/**
 * Holds the database and preferences handed to the XMPP layer.
 */
public class XmppSessionConfig implements XmppObserver {

    private SQLiteDatabase database;
    private SharedPreferences preferences;

    public XmppSessionConfig(SQLiteDatabase database, SharedPreferences preferences) {
        this.database = database;
        this.preferences = preferences;
    }

}
