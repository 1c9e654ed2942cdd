/*
 * Hides the registration progress dialog, cancelling it only if it exists and is still showing. It
 * then clears the field, so the next onStart creates a fresh dialog.
 */
package com.calrevex.one.registration.id;

class HideProgressRunnable implements Runnable {
    final RegistrationEventHandler owner;

    HideProgressRunnable(RegistrationEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if ((owner.progressDialog != null) && (owner.progressDialog.isShowing())) {
            owner.progressDialog.cancel();
        }

        owner.progressDialog = null;
    }
}
