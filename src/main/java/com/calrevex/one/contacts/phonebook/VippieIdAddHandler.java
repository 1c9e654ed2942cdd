/*
 * Creates a phonebook contact carrying a vippie ID through the contacts provider, without the
 * system insert screen. showAddOptions goes straight to createNewContact, which first asks for a
 * name when none is known. AccountNameCallback then stores that name and calls chooseAccount.
 * chooseAccount lists Google accounts plus a local phone entry, and AccountClickListener passes
 * the chosen account to insertContact. insertContact writes the raw contact and its name, number
 * and IM rows in one batch.
 */
package com.calrevex.one.contacts.phonebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.contacts.ContactEntry;
import com.calrevex.one.util.DeviceInfo;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.contacts.AppContext;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Add contacts with a vippie ID to a chosen account
 */
public class VippieIdAddHandler extends PhoneBookAddHandler {
    /**
     * Stored in the IM row that insertContact always adds.
     */
    protected String vippieId;
    /**
     * Read from resources when the class is first loaded, so the application context must exist by
     * then. It names the synthetic local account, and insertContact compares account names against
     * it.
     */
    private static final String phoneAccountName =
            VippieApplication.getContext().getString(R.string.account_phone);

    public VippieIdAddHandler(ContactEntry contact) {
        super(contact);

        this.vippieId = contact.getVippieId();
    }

    /**
     * Returns true when applyBatch completes, and false on any exception, which is logged.
     */
    public boolean insertContact(Account account, Context context) {
        // Assemble the fields for the new contact
        Logger.debug("Vippieid Adding contact: " + contactName);

        // Operation 0 must stay the raw contact insert, because every data row refers to it
        // through back reference index 0, which resolves to the id that operation produced.
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

// Create new contact insert operation
        ContentProviderOperation.Builder builder =
                ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI);

// The local phone account is stored without an account name and type
        if (account == null || phoneAccountName.equals(account.name)) {
            // Both a null account and the synthetic local entry from chooseAccount, which is
            // matched by name, take this branch.
            builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null);
            builder.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null);
        } else {
            builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, account.name);
            builder.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type);
        }

        operationList.add(builder.build());

// Insert name field
        builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
// Link it to the new raw contact
        builder.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0);
        builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            // The name row is added even without a name; it then carries only its link and MIME
            // type.
            if (!StringUtils.isEmpty(contactName)) {
                builder.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contactName);
            }
        operationList.add(builder.build());

        // Example: with the name "Ann" and no number, the batch holds three operations (raw
        // contact, name and IM), each data row linked to index 0.
        if (!StringUtils.isEmpty(phoneNumber)) {
            // Insert phone number field
            builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
            builder.withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0);
            builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            builder.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber);
            builder.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MAIN);

            operationList.add(builder.build());

        }

        // Insert IM field
        builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        // The ID is stored as a custom-protocol IM entry, whose protocol label and DATA3 value
        // come from DeviceInfo.
        builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Im.DATA, vippieId)
                .withValue(ContactsContract.CommonDataKinds.Im.TYPE, ContactsContract.CommonDataKinds.Im.TYPE_CUSTOM)
                .withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM)
                .withValue(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, DeviceInfo.gdataNamespace)
                .withValue(ContactsContract.CommonDataKinds.Im.DATA3, DeviceInfo.appName);

        operationList.add(builder.build());


        // Ask the Contact provider to create a new contact
        boolean res;
        try {
            // applyBatch runs the operations in list order. Any exception it throws turns the
            // result into false.
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
            res = true;
        } catch (Exception e) {
            Logger.error("Vippieid Something went wrong during creation!", e);
            res = false;
        }

        return res;
    }

    @Override
    public void showAddOptions(Activity activity, int resultCode) {
        // Skips the parent's two-option dialog, so a vippie ID contact is always created as a new
        // contact.
        createNewContact(activity);
    }


    @Override
    protected void createNewContact(Context context) {
        // An empty name leads to the name prompt first, and the prompt's callback then calls
        // chooseAccount itself.
        if (StringUtils.isEmpty(contactName)) {
            promptForName(context);

        } else {
            chooseAccount(context);
        }
    }


    private void promptForName(Context context) {
        // The context is cast to Activity, so callers must pass one.
        AddContactDialog.create((Activity) context, new AccountNameCallback(this, context)).show();
    }

    protected void chooseAccount(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.icon);
        builder.setTitle(R.string.contact_add_choose_account);
        AccountManager accountManager = AccountManager.get(context);
        // Only accounts of type "com.google" are offered, plus the local entry.
        Account[] accounts = accountManager.getAccountsByType("com.google");

        // Add in the default local account
        accounts = Arrays.copyOf(accounts, accounts.length + 1);
        accounts[accounts.length - 1] = new Account(phoneAccountName, phoneAccountName);

        for (int i = 0; i < accounts.length; i++) {
            Logger.info("PhoneBookAdd account type" + accounts[i]);
        }

        // AccountAdapter.getView does not read the resource id 0, because it inflates its own row
        // layout.
        AccountAdapter adapter = new AccountAdapter(this, context, 0, accounts);
        builder.setAdapter(adapter, new AccountClickListener(this, adapter, context));

        builder.show();
    }


    @Override
    public void onContactPicked(Activity context, int resultCode, Intent data) {
        // Opens the edit screen of the picked contact and adds the number only when one was found.
        // Exceptions in this block are logged.
        if (resultCode == Activity.RESULT_OK) {
            try {
                Uri uri = data.getData();
                Intent i = new Intent(Intent.ACTION_EDIT, uri);
                AppContext appContext = VippieApplication.getContactsCache();
                if (!StringUtils.isEmpty(phoneNumber)) {
                    i.putExtra(appContext.getIntentExtra("intent_insert_phone"), phoneNumber);
                }
                context.startActivity(i);

            } catch (Exception e) {
                Logger.error("PhoneBookAddHandler handle picked contact error: " + e);
            }
        }
        // The toast below is shown on every call, whatever the result code.
        String message = "not implemented for vippieId";
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
