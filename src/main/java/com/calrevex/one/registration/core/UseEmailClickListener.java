/*
 * A tap calls toggleMode on the hosting activity, which onAttach requires to implement
 * RegistrationButtonListener.
 */
package com.calrevex.one.registration.core;

import android.view.View;

class UseEmailClickListener implements View.OnClickListener {
    final NumberInputFragment fragment;
    UseEmailClickListener(NumberInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.listener.toggleMode();
    }
}
