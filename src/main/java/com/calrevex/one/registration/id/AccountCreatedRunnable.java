/*
 * Reads the form through the handler's owner with collectFormData(false), then starts the
 * registration activity with its username, its password and the flag true.
 */
package com.calrevex.one.registration.id;

class AccountCreatedRunnable implements Runnable {
    final RegistrationEventHandler owner;

    AccountCreatedRunnable(RegistrationEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final FormData formData = owner.owner.collectFormData(false);
        owner.owner.startRegistrationActivity(formData.username, formData.password, true);
    }
}
