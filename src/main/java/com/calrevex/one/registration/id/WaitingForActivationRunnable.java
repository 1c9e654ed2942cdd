/*
 * Opens the fragment's registration dialog with the e-mail and password received while the account
 * waits for activation; RegistrationEventHandler.onWaitingForActivation posts it.
 */
package com.calrevex.one.registration.id;

class WaitingForActivationRunnable implements Runnable {
    final RegistrationEventHandler owner;
    final String email;
    final String password;

    WaitingForActivationRunnable(RegistrationEventHandler owner, String email, String password) {
        this.owner = owner;
        this.email = email;
        this.password = password;
    }

    @Override
    public void run() {
        owner.owner.showRegistrationDialog(email, password);
    }
}
