/*
 * Handles taps on the "never get" label. Until onRetryLater sets callbackMode it opens the call
 * confirmation dialog; after that it opens the email dialog.
 */
package com.calrevex.one.registration.core;

import android.view.View;

class NeverGetClickListener implements View.OnClickListener {
    final NumberInputFragment fragment;
    NeverGetClickListener(NumberInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.callbackMode) {
            fragment.startRegistrationRetry();
        } else {
            fragment.requestCallRegistration();
        }
    }
}
