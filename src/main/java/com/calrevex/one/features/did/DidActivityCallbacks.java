/*
 * Receives offer-provider events and, for most of them, posts a Runnable to the activity's handler
 * so that UI work runs on that handler's thread. Each task reaches the activity back through this
 * object. The request start and end events instead call showProgress and hideProgress directly, on
 * whatever thread delivers them.
 */
package com.calrevex.one.features.did;

import java.util.ArrayList;
import java.util.TreeMap;

class DidActivityCallbacks implements DidOfferCallback {
    final DidActivity activity;

    DidActivityCallbacks(DidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNumbersLoaded(ArrayList numbers) {
        activity.handler.post(new OffersLoadedTask(this, numbers));
    }

    @Override
    public void onNumberBought(DidNumber number) {
        activity.handler.post(new ShowNumberTask(this, number));
    }

    @Override
    public void onInsufficientFunds() {
        // Insufficient funds posts ShowLoadingTask, whose run calls showInsufficientFunds.
        activity.handler.post(new ShowLoadingTask(this));
    }

    @Override
    public void onNumberUnavailable() {
        activity.handler.post(new ShowUnknownErrorTask(this));
    }

    @Override
    public void onCountriesLoaded(TreeMap offers) {
        activity.handler.post(new ShowOffersMapTask(this, offers));
    }

    @Override
    public void onAreasLoaded(ArrayList offers) {
        activity.handler.post(new ShowListTask(this, offers));
    }

    @Override
    public void onRequestStart() {
        activity.showProgress();
    }

    @Override
    public void onRequestEnd() {
        activity.hideProgress();
    }

    @Override
    public void onNumberCancelled(String cancelled) {
        // The cancelled value is not passed on; HideLoadingTask shows the removal notice and
        // reloads countries.
        activity.handler.post(new HideLoadingTask(this));
    }

    @Override
    public void onRequestFailed() {
        activity.handler.post(new ShowCommunicationErrorTask(this));
    }
}
