package com.calrevex.one.features;

import android.content.Context;

import com.calrevex.one.activation.ActivationLauncher;
import com.calrevex.one.features.balance.BalanceSource;
import com.calrevex.one.features.geolocation.LocationTracker;
import com.calrevex.one.features.ratecheck.RateChecker;
import com.calrevex.one.payment.PaymentHandler;

/**
 * Provider interface for the various application features.
 *
 */
public interface FeatureProvider {

    LocationTracker getGeolocation();

    /**
     * Returns the {@link BalanceSource} for this provider.
     *
     * @return The {@link BalanceSource}
     */
    BalanceSource getBalanceSource();

    /**
     * Returns the {@link RateChecker} for this provider.
     *
     * @return The {@link RateChecker}
     */
    RateChecker getRateChecker();

    /**
     * Returns the {@link PaymentHandler} for this provider.
     *
     * @return The {@link PaymentHandler}
     */
    PaymentHandler getPayment(Context context);

    /**
     * Returns the {@link ActivationLauncher} for this provider.
     *
     * @return The {@link ActivationLauncher}.
     */
    ActivationLauncher getActivation();
}
