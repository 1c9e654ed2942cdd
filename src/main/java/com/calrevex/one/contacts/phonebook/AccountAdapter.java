/*
 * Shows each Account in the account chooser as one row. getView reuses the recycled row when the
 * list passes one, or else inflates the account choice layout, and puts the account name into its
 * text view. AccountClickListener later reads the same Account back from this adapter by its
 * position.
 */
package com.calrevex.one.contacts.phonebook;

import android.accounts.Account;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calrevex.one.R;

class AccountAdapter extends ArrayAdapter {
    final VippieIdAddHandler handler;
    private LayoutInflater inflater;

    public AccountAdapter(VippieIdAddHandler handler, Context context, int resource, Account[] accounts) {
        super(context, resource, accounts);
        this.handler = handler;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the constructor accepts only an Account array as the items.
        Account account = (Account) getItem(position);

        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.select_dialog_account_choice, null);
        } else {
            view = convertView;
        }

        TextView accountName = (TextView) view.findViewById(R.id.choice_account_name);

        accountName.setText(account.name);
        return view;
    }
}
