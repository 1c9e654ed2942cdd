/*
 * Shows the unknown error string as a short toast on the activity's handler thread, where
 * DidActivityCallbacks posts it; no state is changed.
 */
package com.calrevex.one.features.did;

import android.widget.Toast;

import com.calrevex.one.R;

class ShowUnknownErrorTask implements Runnable {
    final DidActivityCallbacks parent;

    ShowUnknownErrorTask(DidActivityCallbacks parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // This runs when a number is unavailable.
        Toast.makeText(this.parent.activity.context, this.parent.activity.getString(R.string.did_unknown_error), Toast.LENGTH_SHORT).show();
    }
}
