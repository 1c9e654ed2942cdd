/*
 * Receives one rate reply for a looked-up number and hands it to the UI. The country key used to
 * pick the flag is computed once in the constructor from the number with a leading "+". onRateInfo
 * unregisters itself before posting a RateInfoUpdater to the activity's uiHandler, so each
 * instance handles only the first reply.
 */
package com.calrevex.one.features.search;

import com.calrevex.one.features.ratecheck.RateChecker;
import com.calrevex.one.features.ratecheck.RateInfo;
import com.calrevex.one.features.ratecheck.RateObserver;
import com.calrevex.one.registration.CountryLookup;

class RateCallback implements RateObserver {
    final String phoneKey;
    final CountryLookup registration;
    final String sipUser;
    final RateChecker client;
    final UserLookupTask parent;

    RateCallback(UserLookupTask parent, CountryLookup registration, String sipUser, RateChecker client) {
        this.parent = parent;
        this.registration = registration;
        this.sipUser = sipUser;
        this.client = client;
        phoneKey = registration.getCountryPrefix("+" + sipUser);
    }

    @Override
    public void onRateInfo(RateInfo rateInfo) {
        client.removeListener(this);
        parent.listener.activity.uiHandler.post(new RateInfoUpdater(this, rateInfo));
    }
}
