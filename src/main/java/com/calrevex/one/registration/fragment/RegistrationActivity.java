/*
 * Hosts the two-page registration screen, with a view pager fed by RegistrationPagerAdapter
 * (log-in at index 0, sign-up at index 1) and action bar tabs kept in sync with it through
 * ActionBarTabListener and PageChangeListener. onCreate must build the adapter before setupTabs,
 * because the tabs are created from the adapter's count and titles. The starting page comes from
 * the "start_tab" intent extra. A new intent returns to the log-in page and refills its form.
 * Through toggleMode the sign-up fragment can ask for its page to be swapped for the other
 * second-page form.
 */
package com.calrevex.one.registration.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableString;
import android.text.Spanned;

import com.calrevex.one.R;
import com.calrevex.one.registration.id.LoginFragment;
import com.calrevex.one.ui.CustomTypefaceSpan;
import com.voipswitch.util.Logger;

public class RegistrationActivity extends ActionBarActivity implements RegistrationButtonListener {
    /**
     * Package-private so ActionBarTabListener can move the pager when a tab is picked.
     */
    ViewPager viewPager;
    private RegistrationPagerAdapter pagerAdapter;
    /**
     * Assigned in setupTabs; PageChangeListener reads it on every page change, so it is set before
     * that listener is registered.
     */
    ActionBar actionBar;

    /**
     * Marks the intent to open on the log-in page (index 0); the intent is changed in place and
     * returned for chaining.
     */
    public static Intent loginTabIntent(final Intent intent) {
        intent.putExtra("start_tab", 0);
        return intent;
    }

    /**
     * Like loginTabIntent, but opens the sign-up page at index 1.
     */
    public static Intent signUpTabIntent(final Intent intent) {
        intent.putExtra("start_tab", 1);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_main);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new RegistrationPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        setupTabs();
    }

    private void setupTabs() {
        actionBar = getSupportActionBar();
        setupTitle();
        // tab navigation mode
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        final ActionBarTabListener tabListener = new ActionBarTabListener(this);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            final SpannableString spanString = new SpannableString(pagerAdapter.getPageTitle(i));
            spanString.setSpan(new CustomTypefaceSpan(), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            final ActionBar.Tab tab = actionBar.newTab().setText(spanString).setTabListener(tabListener);
            actionBar.addTab(tab);
        }
        // Registered only after all tabs exist, so a page change always finds a tab at the same
        // index.
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        // Runs last so the page listener is in place and moving the pager to the start page also
        // highlights its tab.
        selectStartTab(getIntent());
    }

    private void setupTitle() {
        final SpannableString appNameSpan = new SpannableString(getString(R.string.app_name));
        appNameSpan.setSpan(new CustomTypefaceSpan(), 0, appNameSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        actionBar.setTitle(appNameSpan);
    }

    private void selectStartTab(final Intent intent) {
        // -1 means the extra is absent; only values of 0 or more move the pager, otherwise it
        // stays on its first page.
        final int tabToSelect = intent.getIntExtra("start_tab", -1);
        if (tabToSelect > -1) {
            viewPager.setCurrentItem(tabToSelect);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // Scrolls smoothly back to the log-in page before its form is refilled from the new
        // extras.
        viewPager.setCurrentItem(0, true);
        // A failure in the cast or in restoring the form is only logged, so the new intent is
        // still stored below.
        try {
            LoginFragment loginForm = (LoginFragment) pagerAdapter.getItem(0);
            loginForm.restoreFromIntent(intent);
        } catch (Exception e) {
            Logger.d("RegistrationActivity: uuups, sth went wrong when setting extra", e);
        }
        // Stores the new intent so later getIntent calls see it, such as the deep link check in
        // LoginFragment.onResume.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void toggleMode() {
        // The second page's fragment is read before and after flipping emailMode, because
        // getItem(1) picks by that flag: false gives NumberInputFragment, true gives
        // RegisterFragment.
        final Fragment oldFrg = pagerAdapter.getItem(1);
        pagerAdapter.emailMode = !pagerAdapter.emailMode;
        final Fragment newFrg = pagerAdapter.getItem(1);
        pagerAdapter.switchFragment(viewPager, oldFrg, newFrg);
        // Makes the pager ask getItemPosition about each fragment it shows, and that answer
        // decides which of them it drops.
        pagerAdapter.notifyDataSetChanged();
    }
}
