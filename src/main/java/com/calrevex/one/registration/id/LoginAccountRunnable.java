/*
 * Finishes login with an account the server returned. For input that is not a phone number, the
 * name goes through unchanged and the fifth value is empty. For phone-number input,
 * SipAccountUtil.encodeCredentials combines name and code into the fifth value and the name slot
 * stays empty.
 */
package com.calrevex.one.registration.id;

import com.calrevex.one.sip.SipAccountUtil;

class LoginAccountRunnable implements Runnable {
    final LoginEventHandler owner;
    final String email;
    final String password;
    final String code;
    final String name;

    LoginAccountRunnable(LoginEventHandler owner, String email, String password, String code, String name) {
        this.owner = owner;
        this.email = email;
        this.password = password;
        this.code = code;
        this.name = name;
    }

    @Override
    public void run() {
        if (!owner.fragment.isPhoneNumberInput()) {
            owner.fragment.finishWithExistingAccount(email, password, code, name, "");
        } else {
            String voicemail = SipAccountUtil.encodeCredentials(name, code);
            owner.fragment.finishWithExistingAccount(email, password, code, "", voicemail);
        }
    }
}
