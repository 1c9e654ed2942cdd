/*
 * The fragment is kept only to reach its activity, which is read at click time and passed to the
 * static sendSupportEmail of BaseRegistrationFragment.
 */
package com.calrevex.one.registration.id;

import android.view.View;

import com.calrevex.one.registration.BaseRegistrationFragment;

/**
 * A lost password is recovered through support: the link opens a support e-mail.
 */
class PasswordLostListener implements View.OnClickListener {
    final LoginFragment fragment;

    PasswordLostListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        BaseRegistrationFragment.sendSupportEmail(fragment.activity);
    }
}
