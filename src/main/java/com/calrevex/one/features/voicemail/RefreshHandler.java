/*
 * Handles message 0, which refreshVoicemails posts after a delay, by redrawing the activity's
 * counts. Other message codes go only to the base Handler.
 */
package com.calrevex.one.features.voicemail;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

    final MainVoicemailActivity activity;

    RefreshHandler(MainVoicemailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what)
        {
        case 0:
            activity.updateCounts();
            break;
        }
        super.handleMessage(msg);
    }
}
