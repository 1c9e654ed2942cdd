/*
 * Opens the contact picker popup in phone-number mode so the user can choose who invited them.
 * Request code 1 goes both into the intent extra and into startActivityForResult.
 * TellFriendActivity.onActivityResult routes code 1 to handleInvitePick, so these values must stay
 * in step.
 */
package com.calrevex.one.features.tellfriend;

import android.content.Intent;
import android.view.View;

import com.calrevex.one.R;
import com.calrevex.one.contacts.ContactPickType;
import com.calrevex.one.contacts.ContactsActivity;
import com.calrevex.one.contacts.XmppContactActivity;
import com.calrevex.one.contacts.ContactsActivityPopup;

class InviterPickListener implements View.OnClickListener {

    final TellFriendActivity activity;

    InviterPickListener(TellFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, ContactsActivityPopup.class)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        ContactsActivityPopup.putTitle(
                activity.context.getString(R.string.tell_who_invites_you),
                intent);
        XmppContactActivity.putRequestCode(intent, 1);
        ContactsActivity.applyMode(ContactPickType.PICK_PHONE_NUMBER, intent);

        activity.startActivityForResult(intent, 1);
    }
}
