package com.calrevex.one.registration.fragment;

import android.support.v4.view.cj;

/**
 * Mirrors pager page changes back onto the action-bar tab selection.
 */
class PageChangeListener extends cj {
    final RegistrationActivity activity;

    PageChangeListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position) {
        activity.actionBar.a(position);
    }
}
