/*
 * Routes the choice made in PhoneBookAddHandler's two-item dialog. Index 0 starts a new contact,
 * and index 1 opens the contact picker with the stored request code. Each call is wrapped so that
 * an exception from starting an activity is logged and does not escape the click.
 */
package com.calrevex.one.contacts.phonebook;

import android.app.Activity;
import android.content.DialogInterface;

import com.voipswitch.util.Logger;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final PhoneBookAddHandler handler;
    final Activity activity;
    final int requestCode;

    ChoiceClickListener(PhoneBookAddHandler handler, Activity activity, int requestCode) {
        this.handler = handler;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The indices follow the item order in showAddOptions, and any other index does nothing.
        switch (which) {
            case 0:
                try {
                    handler.createNewContact(activity);
                } catch (Exception e) {
                    Logger.error("PhoneBookAddHandler unable to create contact: " + e);
                }
                break;
            case 1:
                try {
                    handler.updateExistingContact(activity, requestCode);
                } catch (Exception e) {
                    Logger.error("PhoneBookAddHandler unable to update contact: " + e);
                }
                break;
        }
    }
}
