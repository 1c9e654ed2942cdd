package com.calrevex.one.registration.fragment;

import android.support.v4.app.ad;
import android.support.v7.a.e;
import android.support.v7.a.f;

/**
 * Keeps the pager in step with tab selection. The other tab callbacks are left empty.
 */
class ActionBarTabListener implements f {
    final RegistrationActivity activity;

    ActionBarTabListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(final e tab, final ad ft) {
    }

    @Override
    public void a(final e tab, final ad ft) {
        // Relies on the tab index matching the page index.
        activity.viewPager.setCurrentItem(tab.a());
    }

    @Override
    public void b(final e tab, final ad ft) {
    }
}
