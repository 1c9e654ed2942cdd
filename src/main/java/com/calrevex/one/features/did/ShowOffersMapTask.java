/*
 * Feeds one loaded offer map to showCountries and then to showPeriods on the handler thread, so
 * both views are built from the same map.
 */
package com.calrevex.one.features.did;

import java.util.TreeMap;

class ShowOffersMapTask implements Runnable {
    final DidActivityCallbacks parent;
    final TreeMap offers;

    ShowOffersMapTask(DidActivityCallbacks parent, TreeMap offers) {
        this.parent = parent;
        this.offers = offers;
    }

    @Override
    public void run() {
        this.parent.activity.showCountries(this.offers);
        this.parent.activity.showPeriods(this.offers);
    }
}
