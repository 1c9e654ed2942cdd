/*
 * Click listener whose onClick does nothing. It keeps a reference to the activity it was created
 * for.
 */
package com.calrevex.one.messages;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final GroupChatActivity activity;

    NoOpClickListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {}
}
