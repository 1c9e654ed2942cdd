/*
 * A click handler on the invite page's offer control; it calls openOfferLink on that fragment.
 */
package com.calrevex.one.registration.intro.pages;

import android.view.View;

class InviteOfferListener implements View.OnClickListener {
    final IntroInviteFragment fragment;

    InviteOfferListener(IntroInviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openOfferLink();
    }
}
