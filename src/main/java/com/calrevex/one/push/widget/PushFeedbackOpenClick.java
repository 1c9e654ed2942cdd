/*
 * Feedback button handler: it notifies the listener, then shows the fixed redirection-to-feedback
 * text on the owner; unlike the market handler, it formats nothing.
 */
package com.calrevex.one.push.widget;

import android.view.View;

import com.calrevex.one.R;

class PushFeedbackOpenClick implements View.OnClickListener {
    final PushFeedbackContent owner;
    
    PushFeedbackOpenClick(PushFeedbackContent content) {
        owner = content;
    }

    @Override
    public void onClick(View view) {
    	owner.listener.onFeedbackOpen();
        String displayName = owner.context.getText(R.string.redirection_to_feedback).toString();
        owner.showRedirection(displayName);
    }
}
