/*
 * Shows the communication error string as a short toast through the activity's context. It runs on
 * the activity's handler, where DidActivityCallbacks posts it.
 */
package com.calrevex.one.features.did;

import android.widget.Toast;

import com.calrevex.one.R;

class ShowCommunicationErrorTask implements Runnable {
    final DidActivityCallbacks parent;

    ShowCommunicationErrorTask(DidActivityCallbacks parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // This runs whenever a request fails.
        Toast.makeText(this.parent.activity.context, this.parent.activity.getString(R.string.did_communication_error), Toast.LENGTH_SHORT).show();
    }
}
