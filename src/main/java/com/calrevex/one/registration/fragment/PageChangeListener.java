/*
 * Keeps the action bar tabs in step with pager swipes: when a page is selected, the tab at the
 * same index is selected.
 */
package com.calrevex.one.registration.fragment;

import android.support.v4.view.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final RegistrationActivity activity;

    PageChangeListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.actionBar.setSelectedNavigationItem(position);
    }
}
