/*
 * Callback that a hosting activity implements so a fragment can ask it to swap the form shown on
 * the sign-up page.
 */
package com.calrevex.one.registration.fragment;

public interface RegistrationButtonListener {
    public void toggleMode();
}
