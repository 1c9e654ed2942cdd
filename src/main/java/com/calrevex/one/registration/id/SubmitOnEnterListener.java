/*
 * Treats Go, Send and Done (ids 2, 4 and 6) as a click on the next-button container that step 2
 * shows, and consumes them; any other action returns false.
 */
package com.calrevex.one.registration.id;

import android.view.KeyEvent;
import android.widget.TextView;

class SubmitOnEnterListener implements TextView.OnEditorActionListener {
    final RegisterFragment owner;

    SubmitOnEnterListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i != 4 && i != 6 && i != 2) return false;
        owner.nextButtonContainer.performClick();
        return true;
    }
}
