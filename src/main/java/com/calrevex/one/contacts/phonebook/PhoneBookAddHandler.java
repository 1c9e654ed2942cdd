/*
 * Adds a contact's number to the device phonebook through the system contact activities.
 * showAddOptions offers two choices, which ChoiceClickListener turns into calls. createNewContact
 * opens an insert screen prefilled with the name and number, while updateExistingContact opens a
 * picker for a result. onContactPicked then opens the edit screen of the picked contact with the
 * number as an extra. The constructor fixes the number and name, and every later step shares them.
 */
package com.calrevex.one.contacts.phonebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.contacts.ContactEntry;
import com.voipswitch.contacts.AppContext;
import com.voipswitch.util.Logger;

/**
 * Add contacts to the phone's account
 */
public class PhoneBookAddHandler implements ContactAddHandler {
    protected String phoneNumber;
    protected String contactName;

    public PhoneBookAddHandler(ContactEntry contact) {
        this.phoneNumber = findPhoneNumber(contact);
        this.contactName = contact.getContactName();
    }

    /**
     * Returns the number of the first entry, in list order, whose type is 2, 3 or -1, or an empty
     * string when no entry matches.
     */
    private String findPhoneNumber(ContactEntry contact) {
        for (com.voipswitch.contacts.ContactEntry entry : contact.getPhoneNumbers()) {
            if (isPhoneType(entry.getType())) {
                return entry.getContact().getNumber();
            }
        }
        return "";
    }

    private boolean isPhoneType(int type) {
        return type == 2
                || type == 3
                || type == -1;
    }


    /**
     * The int is passed unchanged to ChoiceClickListener and from there to startActivityForResult.
     */
    @Override
    public void showAddOptions(Activity context, int resultCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.menu_add_to_phonebook);
        builder.setItems(
                new String[] {
                context.getResources().getString(R.string.menu_create_new_contact),
                context.getResources().getString(R.string.menu_choose_existing_contact),
                },
                new ChoiceClickListener(this, context, resultCode)
        );

        AlertDialog alert = builder.create();
        alert.show();
    }


    protected void createNewContact(Context context) {
        Intent i = VippieApplication.getContactsCache().createInsertIntent();
        AppContext appContext = VippieApplication.getContactsCache();
        i.putExtra(appContext.getIntentExtra("intent_insert_phone"), phoneNumber);
        i.putExtra(appContext.getIntentExtra("intent_insert_name"), contactName);
        context.startActivity(i);
    }

    final void updateExistingContact(Activity context, int resultCode) {
        Intent intent = VippieApplication.getContactsCache().createPickIntent();
        context.startActivityForResult(intent, resultCode);
    }

    @Override
    public void onContactPicked(Activity context, int resultCode, Intent data) {
        // Acts only when the int equals Activity.RESULT_OK. A null data Intent, or a failure to
        // start the editor, throws inside the try and is only logged.
        if (resultCode == Activity.RESULT_OK) {
            try {
                Uri uri = data.getData();
                Intent i = new Intent(Intent.ACTION_EDIT, uri);
                i.putExtra(VippieApplication.getContactsCache().getIntentExtra("intent_insert_phone"), phoneNumber);
                context.startActivity(i);

            } catch (Exception e) {
                Logger.error("PhoneBookAddHandler handle picked contact error: " + e);
            }
        }
    }
}
