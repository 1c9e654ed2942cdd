/*
 * Multiple-choice contacts picker. The list is put in multiple-choice mode, and any contact ids
 * passed in the contacts extra are handed to it as invalid ids. Picked items become parcelable
 * entries of id, display name and default address, returned under key_multiple_contacts_picked
 * with RESULT_OK.
 */
package com.calrevex.one.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.one.R;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ContactsMultipleActivity extends ContactsActivity {

    private LinearLayout inviteContainer;
    private TextView inviteText;

    // Lets the submit listener hand the picked contacts to this activity.
    static void deliverPickedContacts(ContactsMultipleActivity activity, List list) {
        activity.returnPickedContacts(list);
    }

    public static void copyExtras(Bundle extras, Intent intent) {
        intent.putExtras(extras);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        handleInvalidContacts(getIntent());
    }

    private void initViews() {
        inviteContainer = (LinearLayout) findViewById(R.id.contacts_invite_container);
        inviteText = (TextView) findViewById(R.id.contacts_invite_text);

        inviteContainer.setOnClickListener(createInviteListener());
        // The container and the text each get their own listener instance, so a tap on either is
        // handled the same way.
        inviteText.setOnClickListener(createInviteListener());

        contactsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        inviteText.setText(getInviteButtonText());
    }

    private void handleInvalidContacts(Intent intent) {
        if (intent != null) {
            // Ids are passed only when the contacts extra exists; a null intent or a missing extra
            // leaves the list without invalid ids.
            if (intent.hasExtra("contacts")) {
                long[] invalidContacts = intent.getLongArrayExtra("contacts");
                contactsList.setInvalidContactsId(invalidContacts);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.contacts_multiple_pick;
    }

    private View.OnClickListener createInviteListener() {
        return new ContactsMultipleSubmitListener(this);
    }

    final void returnPickedContacts(List list) {
        // An empty selection does nothing and the activity stays open. Each picked item must be a
        // ContactsSearchSection whose contact is this package's ContactEntry with a default
        // address.
        if (list.size() > 0) {
            ArrayList<ParacerableContactEntry> multipleContactsPicked = new ArrayList<>();
            for (Object contactItem : list) {
                ContactsSearchSection item = (ContactsSearchSection) contactItem;
                ContactEntry contactListItem = (ContactEntry) item.getContactList();
                multipleContactsPicked.add(new ParacerableContactEntry(contactListItem.getId(), contactListItem.getDisplayName(), contactListItem.getDefaultAddress().getUri().getAddress()));
            }

            Logger.info("ContactsActivity: MultipleContactsSelected: " + multipleContactsPicked);

            Intent result = new Intent();
            result.putParcelableArrayListExtra("key_multiple_contacts_picked", multipleContactsPicked);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    protected int getInviteButtonText() {
        return R.string.gc_invite_button;
    }
}
