/*
 * Handles a tap in the account chooser. The tapped position is mapped back to its Account through
 * the adapter, VippieIdAddHandler.insertContact writes the contact under that account, and a short
 * toast reports success or error.
 */
package com.calrevex.one.contacts.phonebook;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.calrevex.one.R;

class AccountClickListener implements DialogInterface.OnClickListener {
    final VippieIdAddHandler handler;
    final AccountAdapter accountAdapter;
    final Context context;

    AccountClickListener(VippieIdAddHandler handler, AccountAdapter accountAdapter, Context context) {
        this.handler = handler;
        this.accountAdapter = accountAdapter;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Account account = (Account) accountAdapter.getItem(which);

        boolean success = handler.insertContact(account, context);
        // The error text is the default and is replaced only when the insert succeeds. On success
        // the context is cast to Activity and finished, so this listener must be built with an
        // Activity context.
        String message = context.getString(R.string.contact_add_error);
        if (success) {
            message = context.getString(R.string.contact_add_success);
            ((Activity) context).finish();
        }

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
