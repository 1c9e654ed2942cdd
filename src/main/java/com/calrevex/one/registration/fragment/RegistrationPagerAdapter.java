/*
 * Supplies the registration pager's two pages from three fragments created once in the
 * constructor: log-in, number input and id registration. Page 0 is always the log-in fragment.
 * Page 1 is the number input fragment or the id registration fragment, depending on emailMode,
 * which the activity flips. getItemPosition then tells the pager which shown fragments to keep and
 * which to drop. switchFragment prepares a fragment transaction that removes the old fragment and
 * adds the new one to the pager's container.
 */
package com.calrevex.one.registration.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.calrevex.one.R;
import com.calrevex.one.registration.core.NumberInputFragment;
import com.calrevex.one.registration.id.LoginFragment;
import com.calrevex.one.registration.id.RegisterFragment;
import com.voipswitch.util.Logger;

import java.util.ArrayList;

class RegistrationPagerAdapter extends FragmentStatePagerAdapter {
    final RegistrationActivity activity;
    /**
     * Starts false, so page 1 first shows the number input form.
     */
    boolean emailMode = false;
    /**
     * Insertion order fixes the indices that getItem(position) reads.
     */
    ArrayList fragments = new ArrayList();
    /**
     * One title per page index; its two entries match getCount.
     */
    int[] titleResIds = {R.string.registration_log_in,
            R.string.registration_sign_up};

    public RegistrationPagerAdapter(final RegistrationActivity activity, final FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
        addFragments();
    }

    @Override
    public Fragment getItem(int position) {
        // in email mode the second page shows the id registration form
        if (position == 1 && emailMode) {
            // Index 2 is the RegisterFragment, the third one added in addFragments.
            return (Fragment) fragments.get(2);
        } else {
            return (Fragment) fragments.get(position);
        }
    }

    @Override
    public int getCount() {
        // Fixed at two pages even though three fragments exist, because the third only ever
        // replaces page 1.
        return 2;
    }

    @Override
    public int getItemPosition(final Object object) {
        // -2: position none (remove the page), -1: position unchanged
        int pos = -2;
        // Example: with emailMode true, a NumberInputFragment stays at -2 and is removed, a
        // RegisterFragment reports 1, and any other fragment, such as the log-in one, keeps its
        // place; emailMode false mirrors this.
        if (emailMode) {
            if (!(object instanceof NumberInputFragment)) {
                if (object instanceof RegisterFragment) pos = 1; else pos = -1;
            }

        } else {
            if (!(object instanceof RegisterFragment)) {
                if (object instanceof NumberInputFragment) pos = 1; else pos = -1;
            }
        }
        Logger.e("RegistrationActivity: getItemPosition: " + pos + " emailMode: " + emailMode);


        return pos;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 or 1 throws, because titleResIds has only two entries.
        return activity.getString(titleResIds[position]);
    }

    public void addFragments() {
        fragments.add(new LoginFragment());
        fragments.add(new NumberInputFragment());
        fragments.add(new RegisterFragment());
    }

    public void switchFragment(ViewPager container, final Fragment oldFrag, final Fragment newFrag) {
        startUpdate(container);
        FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
        trans.remove(oldFrag);
        trans.add(container.getId(), newFrag);
        finishUpdate(container);
    }
}
