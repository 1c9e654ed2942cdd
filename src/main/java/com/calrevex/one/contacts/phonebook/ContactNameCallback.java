/*
 * Acts as the Save action of AddContactDialog. It reads the first and last name fields at click
 * time, then either warns that the name is empty or passes the joined name to the wrapped action
 * as its only parameter.
 */
package com.calrevex.one.contacts.phonebook;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Toast;

import com.calrevex.one.R;
import com.calrevex.one.ui.dialog.RegistrationAction;
import com.calrevex.one.ui.dialog.RegistrationDialog;
import com.calrevex.one.util.StringUtils;

final class ContactNameCallback implements RegistrationAction {
    final EditText firstName;
    final EditText lastName;
    final Activity activity;
    final RegistrationAction callback;

    ContactNameCallback(EditText firstName, EditText lastName, Activity activity, RegistrationAction callback) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void perform(RegistrationDialog dialog, Object... params) {
        String first = firstName.getText().toString();
        String last = lastName.getText().toString();
        // The toast is shown and the dialog stays open only when both fields are empty. One filled
        // field is enough, because joinNames handles a missing first name.
        if (StringUtils.isEmpty(first) && StringUtils.isEmpty(last)) {
            Toast.makeText(activity, R.string.add_empty_name, Toast.LENGTH_SHORT).show();

        } else {
            String joinedName = AddContactDialog.joinNames(first, last);
            callback.perform(dialog, joinedName);
        }
    }
}
