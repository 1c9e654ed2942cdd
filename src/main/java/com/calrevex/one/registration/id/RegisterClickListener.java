/*
 * Handles the first step's next click. Focus moves from the e-mail field to the back button and
 * the keyboard is hidden. The form moves to step 2 only when validateEmail accepts the address;
 * otherwise it stays on step 1.
 */
package com.calrevex.one.registration.id;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final RegisterFragment owner;

    RegisterClickListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.emailField.clearFocus();
        owner.backButton.requestFocus();
        owner.hideKeyboard();
        String emailStr = owner.emailField.getText().toString();
        if (owner.validateEmail(emailStr, false)) {
            owner.stateMachine.setState(2);
        }
    }
}
