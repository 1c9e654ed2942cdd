/*
 * Supplies the intro page fragments to the pager from fixed arrays that are built along with the
 * adapter. getCount caps the page count at 1, so only the first fragment is ever shown.
 */
package com.calrevex.one.registration.intro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calrevex.one.registration.intro.pages.IntroFreeCallFragment;
import com.calrevex.one.registration.intro.pages.IntroInviteFragment;
import com.calrevex.one.registration.intro.pages.IntroRatesFragment;
import com.calrevex.one.registration.intro.web.IntroWebPageOne;
import com.calrevex.one.registration.intro.web.IntroWebPageThree;
import com.calrevex.one.registration.intro.web.IntroWebPageTwo;

class IntroPagerAdapter extends FragmentPagerAdapter {
    final Intro intro;

    /**
     * The instances are created once per adapter, so getItem returns the same fragment object for
     * an index on every call.
     */
    Fragment[] fragments = { new IntroFreeCallFragment(),
            new IntroInviteFragment(), new IntroRatesFragment() };
    Fragment[] secondaryFragments = { new IntroWebPageOne(),
            new IntroWebPageTwo(), new IntroWebPageThree() };

    public IntroPagerAdapter(Intro intro, FragmentManager fm) {
        super(fm);
        this.intro = intro;
    }

    @Override
    public Fragment getItem(int index) {
        // An index past the array would throw, but the pager only asks for indexes below getCount.
        return getFragments()[index];
    }

    @Override
    public int getCount() {
        // Math.min(3, 1) = 1, so the invite and rates pages are never reached, and showNextPage
        // finishes the intro from page 0.
        return Math.min(fragments.length, 1);
    }

    private Fragment[] getFragments() {
        return fragments;
    }
}
