/*
 * Submit handler for the register form. It clears focus, collects and validates the form with
 * toasts shown, and only when every check passes does it start registration through the fragment's
 * RegistrationClient with the username, password and email.
 */
package com.calrevex.one.registration.id;

import android.view.View;

class RegisterButtonClickListener implements View.OnClickListener {
    final RegisterFragment registerFragment;

    RegisterButtonClickListener(RegisterFragment registerFragment) {
        this.registerFragment = registerFragment;
    }

    @Override
    public void onClick(View view) {
        registerFragment.clearFocus();
        final FormData formData = registerFragment.collectFormData(true);
        if (formData.checked) registerFragment.registrationHandler.register(formData.username, formData.password, formData.email);
    }
}
