/*
 * The skip handler for the invite page. It casts the host activity to Intro and calls finishIntro,
 * so the page must be hosted by Intro.
 */
package com.calrevex.one.registration.intro.pages;

import android.view.View;

import com.calrevex.one.registration.intro.Intro;

class InviteSkipListener implements View.OnClickListener {
    final IntroInviteFragment fragment;

    InviteSkipListener(IntroInviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((Intro) fragment.getActivity()).finishIntro();
    }
}
