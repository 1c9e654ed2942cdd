/*
 * Shows a long toast saying the account is not activated; LoginEventHandler.onNotActivated posts
 * it.
 */
package com.calrevex.one.registration.id;

import android.widget.Toast;

import com.calrevex.one.R;

class NotActivatedToast implements Runnable {
    final LoginEventHandler owner;

    NotActivatedToast(LoginEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.fragment.activity, owner.fragment.getText(R.string.registration_not_activated), Toast.LENGTH_LONG).show();
    }
}
