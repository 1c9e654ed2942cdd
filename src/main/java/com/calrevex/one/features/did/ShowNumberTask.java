/*
 * After a purchase, shows the bought number, then reloads countries, so the offer views are
 * rebuilt from new data after the success message.
 */
package com.calrevex.one.features.did;

class ShowNumberTask implements Runnable {
    final DidActivityCallbacks parent;
    final DidNumber number;

    ShowNumberTask(DidActivityCallbacks parent, DidNumber number) {
        this.parent = parent;
        this.number = number;
    }

    @Override
    public void run() {
        this.parent.activity.showBuySuccess(this.number);
        this.parent.activity.offerProvider.loadCountries();
    }
}
