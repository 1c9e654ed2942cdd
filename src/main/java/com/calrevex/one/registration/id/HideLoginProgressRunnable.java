/*
 * Hides the login progress dialog, cancelling it only if it exists and is still showing. It then
 * clears the field, so the next onStart creates a fresh dialog.
 */
package com.calrevex.one.registration.id;

class HideLoginProgressRunnable implements Runnable {
    final LoginEventHandler owner;

    HideLoginProgressRunnable(LoginEventHandler owner) {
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
