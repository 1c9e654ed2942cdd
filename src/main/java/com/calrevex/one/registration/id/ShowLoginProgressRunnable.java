/*
 * Shows a progress dialog with the progress title and the logging-in text. It stores the dialog in
 * the handler's progressDialog, so HideLoginProgressRunnable can cancel it when onEnd arrives.
 */
package com.calrevex.one.registration.id;

import android.app.ProgressDialog;

import com.calrevex.one.R;

class ShowLoginProgressRunnable implements Runnable {
   final LoginEventHandler owner;

   ShowLoginProgressRunnable(LoginEventHandler owner) {
       this.owner = owner;
   }

   @Override
    public void run() {
        owner.progressDialog = ProgressDialog.show(owner.fragment.activity, owner.fragment.getText(R.string.profile_progress_title), owner.fragment.getText(R.string.registration_loging_in));
    }
}
