/*
 * A click handler that asks the free-call fragment's inviteSender to share on Facebook. It reads
 * the field when the click happens.
 */
package com.calrevex.one.registration.intro.pages;

import android.view.View;

class FaceClickListener implements View.OnClickListener {
    final IntroFreeCallFragment fragment;

    FaceClickListener(IntroFreeCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.inviteSender.shareOnFacebook();
    }
}
