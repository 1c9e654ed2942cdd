/*
 * Opens the contact picker popup in phone-number mode to choose an SMS recipient for the invite.
 * Request code 2 goes both into the intent extra and into startActivityForResult.
 * TellFriendActivity routes code 2 to handleSmsPick, which sends the SMS invite to the picked
 * number.
 */
package com.calrevex.one.features.tellfriend;

import android.content.Intent;
import android.view.View;

import com.calrevex.one.R;
import com.calrevex.one.contacts.ContactPickType;
import com.calrevex.one.contacts.ContactsActivity;
import com.calrevex.one.contacts.XmppContactActivity;
import com.calrevex.one.contacts.ContactsActivityPopup;

class PickSmsContactListener implements View.OnClickListener {

    final TellFriendActivity activity;

    PickSmsContactListener(TellFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, ContactsActivityPopup.class)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        ContactsActivityPopup.putTitle(
                activity.context.getString(R.string.more_tell_friends),
                intent);
        XmppContactActivity.putRequestCode(intent, 2);
        ContactsActivity.applyMode(ContactPickType.PICK_PHONE_NUMBER, intent);

        activity.startActivityForResult(intent, 2);
    }
}
