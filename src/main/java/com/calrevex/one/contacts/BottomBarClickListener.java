/*
 * Click listener shared by the bottom bar buttons. It casts the clicked view to the app's Button
 * widget, so it can only be registered on such buttons.
 */
package com.calrevex.one.contacts;

import android.view.View;

import com.calrevex.one.widget.Button;

/**
 * Hands a click on one of the XMPP contact screen's bottom bar buttons to the screen.
 */
class BottomBarClickListener implements View.OnClickListener {

    final XmppContactActivity activity;

    BottomBarClickListener(XmppContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onButtonClick((Button) v);
    }
}
