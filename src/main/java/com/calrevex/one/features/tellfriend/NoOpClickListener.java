/*
 * Ignores every tap. It is attached to the get-dollars link, so clicking that link does nothing.
 */
package com.calrevex.one.features.tellfriend;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final TellFriendActivity activity;

    NoOpClickListener(TellFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // does nothing
    }
}
