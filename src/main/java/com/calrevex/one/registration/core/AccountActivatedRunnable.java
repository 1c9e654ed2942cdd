/*
 * Runs the tail of the signup path posted by RegistrationEventListener.onSignupData, where host
 * and port arrive as firstPart and secondPart and account and token arrive as login and password.
 * It joins the two parts into a display name and hands everything to finishWithActivatedAccount,
 * passing an empty string in fourth position.
 */
package com.calrevex.one.registration.core;

class AccountActivatedRunnable implements Runnable {
    final RegistrationEventListener listener;
    final String firstPart;
    final String secondPart;
    final String login;
    final String password;
    AccountActivatedRunnable(RegistrationEventListener listener, String firstPart, String secondPart, String login, String password) {
        this.listener = listener;
        this.firstPart = firstPart;
        this.secondPart = secondPart;
        this.login = login;
        this.password = password;
    }

    @Override
    public void run() {
        String displayName = listener.fragment.joinStrings(firstPart, secondPart);
        listener.fragment.finishWithActivatedAccount(login, password, firstPart, "", displayName);
    }
}
