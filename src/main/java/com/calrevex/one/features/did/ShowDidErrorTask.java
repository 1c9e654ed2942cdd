/*
 * Opens the activity's remove dialog for one number, reaching the activity through the forwarder,
 * the loaded-offers task and the callbacks chain.
 */
package com.calrevex.one.features.did;

class ShowDidErrorTask implements Runnable {
    final DidNumber number;
    final DidNumberForwarder parent;

    ShowDidErrorTask(DidNumberForwarder parent, DidNumber number) {
        this.parent = parent;
        this.number = number;
    }

    @Override
    public void run() {
        this.parent.parent.callbacks.activity.showRemoveDialog(this.number);
    }
}
