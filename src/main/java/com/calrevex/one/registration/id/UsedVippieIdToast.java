/*
 * Fills the app name into the used-id message as its format argument and shows the result as a
 * long toast; RegistrationEventHandler.onUsedVippieId posts it without passing on its value.
 */
package com.calrevex.one.registration.id;

import android.widget.Toast;

import com.calrevex.one.R;

class UsedVippieIdToast implements Runnable {
    final RegistrationEventHandler owner;

    UsedVippieIdToast(RegistrationEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String msg = owner.owner.getString(R.string.registration_used_vippie_id, owner.owner.getString(R.string.app_name));
        Toast.makeText(owner.owner.activity, msg, Toast.LENGTH_LONG).show();
    }
}
