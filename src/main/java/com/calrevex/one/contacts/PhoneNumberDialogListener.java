/*
 * Returns the number chosen in the activity's phone-number dialog and closes that dialog.
 */
package com.calrevex.one.contacts;

import android.content.DialogInterface;

import com.voipswitch.util.Uri;

class PhoneNumberDialogListener implements DialogInterface.OnClickListener {

    final ContactsActivity activity;
    final PhoneLabelHelper phoneNumbers;

    PhoneNumberDialogListener(ContactsActivity activity,
            PhoneLabelHelper phoneNumbers) {
        this.activity = activity;
        this.phoneNumbers = phoneNumbers;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped item's position, so the dialog's items must be listed in the order
        // of getUris(); a larger index throws ArrayIndexOutOfBoundsException.
        Uri uri = phoneNumbers.getUris()[which];
        activity.returnPickedUri(uri);
        dialog.dismiss();
    }

}
