/*
 * Market button handler: it tells the listener first, then shows a redirection notice built from a
 * string template filled in with the app name.
 */
package com.calrevex.one.push.widget;

import android.view.View;

import com.calrevex.one.R;

class PushFeedbackMarketClick implements View.OnClickListener {
    final PushFeedbackContent owner;
    
    PushFeedbackMarketClick(PushFeedbackContent content) {
        owner = content;
    }

    @Override
    public void onClick(View view) {
    	owner.listener.onMarketOpen();
        String template = owner.context.getText(R.string.redirection_to_market).toString();
        // The template's format specifier receives the app name, so the notice names the app.
        String displayName = String.format(template, owner.context.getText(R.string.app_name).toString());
        owner.showRedirection(displayName);
    }
}
