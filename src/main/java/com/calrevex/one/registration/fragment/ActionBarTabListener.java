/*
 * Forwards action bar tab selections to the registration activity's view pager, so picking a tab
 * shows the page at the same index; reselecting or unselecting a tab does nothing.
 */
package com.calrevex.one.registration.fragment;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

class ActionBarTabListener implements ActionBar.TabListener {
    final RegistrationActivity activity;

    ActionBarTabListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(final ActionBar.Tab tab, final FragmentTransaction ft) {
    }

    @Override
    public void onTabSelected(final ActionBar.Tab tab, final FragmentTransaction ft) {
        // Tab positions line up with pager indices because setupTabs adds one tab per adapter
        // page, in page order.
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(final ActionBar.Tab tab, final FragmentTransaction ft) {
    }
}
