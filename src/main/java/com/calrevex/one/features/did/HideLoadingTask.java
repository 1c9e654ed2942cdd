/*
 * Runs on the handler after a number is cancelled. It shows the removal notice, then reloads
 * countries so the offer views refresh.
 */
package com.calrevex.one.features.did;

class HideLoadingTask implements Runnable {
    final DidActivityCallbacks parent;

    HideLoadingTask(DidActivityCallbacks parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.activity.showNumberRemoved();
        this.parent.activity.offerProvider.loadCountries();
    }
}
