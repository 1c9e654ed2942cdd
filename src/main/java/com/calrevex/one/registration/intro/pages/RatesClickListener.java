/*
 * A click handler on the rates control; it calls openRatesLink on the rates fragment.
 */
package com.calrevex.one.registration.intro.pages;

import android.view.View;

class RatesClickListener implements android.view.View.OnClickListener {
    final IntroRatesFragment fragment;

    RatesClickListener(IntroRatesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openRatesLink();
    }
}
