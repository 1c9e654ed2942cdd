/*
 * Receives the name typed into AddContactDialog as params[0], the joined name from
 * ContactNameCallback. It stores the name on the handler, opens the account chooser, then closes
 * the name dialog.
 */
package com.calrevex.one.contacts.phonebook;

import android.content.Context;

import com.calrevex.one.ui.dialog.RegistrationAction;
import com.calrevex.one.ui.dialog.RegistrationDialog;

class AccountNameCallback implements RegistrationAction {
    final VippieIdAddHandler handler;
    final Context context;

    AccountNameCallback(VippieIdAddHandler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void perform(RegistrationDialog dialog, Object... params) {
        String name = (String) params[0];
        // The name is set before chooseAccount because insertContact later reads contactName.
        handler.contactName = name;
        handler.chooseAccount(context);
        dialog.cancel();
    }
}
