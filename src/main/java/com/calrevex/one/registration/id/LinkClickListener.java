/*
 * On click, calls toggleMode on the register fragment's activity listener; the listener decides
 * what changes.
 */
package com.calrevex.one.registration.id;

import android.view.View;

class LinkClickListener implements View.OnClickListener {
    final RegisterFragment owner;

    LinkClickListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.activityListener.toggleMode();
    }
}
