/*
 * Shows a progress dialog with the same title and logging-in text the login screen uses. It stores
 * the dialog in the handler's progressDialog, so HideProgressRunnable can cancel it when onEnd
 * arrives.
 */
package com.calrevex.one.registration.id;

import android.app.ProgressDialog;

import com.calrevex.one.R;

class ShowProgressRunnable implements Runnable {
    final RegistrationEventHandler owner;

    ShowProgressRunnable(RegistrationEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressDialog = ProgressDialog.show(owner.owner.activity, owner.owner.getText(R.string.profile_progress_title), owner.owner.getText(R.string.registration_loging_in));
    }
}
