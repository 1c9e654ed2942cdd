/*
 * Builds the name entry dialog over the contact_dialog_add layout, with Cancel and Save buttons.
 * Save runs ContactNameCallback, which hands the joined name to the caller's action. The send,
 * done or go key on the last-name field clicks Save through SubmitOnEnterListener.
 */
package com.calrevex.one.contacts.phonebook;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.calrevex.one.R;
import com.calrevex.one.ui.dialog.RegistrationAction;
import com.calrevex.one.ui.dialog.RegistrationDialog;
import com.calrevex.one.util.StringUtils;

/**
 * Dialog for adding a contact.
 */
public class AddContactDialog extends RegistrationDialog {

    public AddContactDialog(Activity context) {
        super(context);

        setBackText(context.getString(R.string.button_cancel));
        setGoText(context.getString(R.string.button_save));
    }

    public static AddContactDialog create(Activity context, RegistrationAction callback) {
        AddContactDialog dialog = new AddContactDialog(context);
        View layout = dialog.inflateContent(R.layout.contact_dialog_add);

        EditText firstName = (EditText) layout.findViewById(R.id.contact_firstname);
        EditText lastName = (EditText) layout.findViewById(R.id.contact_lastname);
        lastName.setOnEditorActionListener(new SubmitOnEnterListener(dialog));
        dialog.setGoClickAction(new ContactNameCallback(firstName, lastName, context, callback));

        return dialog;
    }

    /**
     * Puts the first name before the last name with one space between them, or returns the last
     * name alone when the first is empty: ("Ann", "Lee") gives "Ann Lee", ("", "Lee") gives "Lee",
     * and ("Ann", "") gives "Ann ".
     */
    static String joinNames(String firstName, String lastName) {
        String joinedName = lastName;
        if (!StringUtils.isEmpty(firstName)) {
            joinedName = firstName + " " + lastName;
        }

        return joinedName;
    }
}
