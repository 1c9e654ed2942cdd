/*
 * Finishes sign-in with an account found during activation. run joins the e-mail and password
 * through the fragment, then passes code, name, e-mail, an empty fourth value and the joined
 * credentials to finishWithExistingAccount.
 */
package com.calrevex.one.registration.id;

class ActivateAccountRunnable implements Runnable {
    final ActivationEventHandler owner;
    final String email;
    final String password;
    final String code;
    final String name;


    ActivateAccountRunnable(ActivationEventHandler owner, String email, String password, String code, String name) {
        this.owner = owner;
        this.email = email;
        this.password = password;
        this.code = code;
        this.name = name;
    }

    @Override
    public void run() {
        String credentials = owner.fragment.joinStrings(email, password);
        owner.fragment.finishWithExistingAccount(code, name, email, "", credentials);
    }
}
