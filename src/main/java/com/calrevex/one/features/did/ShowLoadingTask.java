/*
 * Posted after onInsufficientFunds; on the handler thread it calls the activity's
 * showInsufficientFunds.
 */
package com.calrevex.one.features.did;

class ShowLoadingTask implements Runnable {
    final DidActivityCallbacks parent;

    ShowLoadingTask(DidActivityCallbacks parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.activity.showInsufficientFunds();
    }
}
