/*
 * Callback that receives each RateInfo a RateChecker produces.
 */
package com.calrevex.one.features.ratecheck;

public interface RateObserver {

    void onRateInfo(RateInfo rateInfo);

}
