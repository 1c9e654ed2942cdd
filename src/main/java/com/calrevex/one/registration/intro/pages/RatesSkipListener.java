/*
 * The skip handler for the rates page. It casts the host activity to Intro and calls finishIntro,
 * so the page must be hosted by Intro.
 */
package com.calrevex.one.registration.intro.pages;

import android.view.View;

import com.calrevex.one.registration.intro.Intro;

class RatesSkipListener implements View.OnClickListener {
    final IntroRatesFragment fragment;

    RatesSkipListener(IntroRatesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((Intro) fragment.getActivity()).finishIntro();
    }
}
