/*
 * Bound to the back button: a tap returns stepTracker to state 1, the state onCreateView starts
 * in.
 */
package com.calrevex.one.registration.core;

import android.view.View;

class SendCodeClickListener implements View.OnClickListener {
    final NumberInputFragment fragment;
    SendCodeClickListener(NumberInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.stepTracker.setState(1);
    }
}
