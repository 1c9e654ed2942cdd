/*
 * Opens the code help dialog through showCodeHelpDialog, the same dialog the fragment's own
 * onClick opens for the code help button.
 */
package com.calrevex.one.registration.core;

import android.view.View;

class CodeHelpClickListener implements View.OnClickListener {
    final NumberInputFragment fragment;
    CodeHelpClickListener(NumberInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.showCodeHelpDialog();
    }
}
