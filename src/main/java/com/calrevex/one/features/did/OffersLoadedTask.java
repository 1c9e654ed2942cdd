/*
 * Runs on the handler when the owned numbers arrive. It builds a new numbers adapter whose remove
 * actions go through DidNumberForwarder, attaches it to the list, then calls refreshNumbers. Each
 * load replaces the previous adapter.
 */
package com.calrevex.one.features.did;

import java.util.ArrayList;

class OffersLoadedTask implements Runnable {
    final DidActivityCallbacks callbacks;
    final ArrayList offers;

    OffersLoadedTask(DidActivityCallbacks callbacks, ArrayList offers) {
        this.callbacks = callbacks;
        this.offers = offers;
    }

    @Override
    public void run() {
        DidNumberForwarder forward = new DidNumberForwarder(this);
        this.callbacks.activity.numbersAdapter = new DidNumbersAdapter(this.callbacks.activity.context, this.offers, forward);
        this.callbacks.activity.numbersList.setAdapter(this.callbacks.activity.numbersAdapter);
        this.callbacks.activity.refreshNumbers();
    }
}
