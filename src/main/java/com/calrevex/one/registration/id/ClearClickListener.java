/*
 * On click, empties both password fields and asks the state machine to return the form to step 1,
 * so step 2 starts with blank passwords the next time it opens.
 */
package com.calrevex.one.registration.id;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final RegisterFragment owner;

    ClearClickListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.passwordField.setText("");
        owner.passwordConfField.setText("");
        owner.stateMachine.setState(1);
    }
}
