package com.calrevex.one.contacts.phonebook;

import android.app.Activity;
import android.content.Intent;

/**
 * Interface to phone contact add handlers
 */
public interface ContactAddHandler {
    /**
     * The request code is the one later used with startActivityForResult, so a picked result can
     * be matched.
     */
    void showAddOptions(Activity context, int requestCode);
    void onContactPicked(Activity context, int requestCode, Intent data);
}
