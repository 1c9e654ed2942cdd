/*
 * Lazily created singleton that builds the application's feature objects once. The constructor
 * picks a balance source, a rate checker, a callback and an activation launcher through fixed
 * switch constants, and it creates a location tracker, while the payment handler is requested on
 * first use. Getters return the same objects on each call, so all callers share their state.
 * getInstance synchronizes on the class, so concurrent first calls still build only one instance.
 */
package com.calrevex.one.features;

import android.content.Context;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.activation.ActivationLauncher;
import com.calrevex.one.activation.OperatorActivationLauncher;
import com.calrevex.one.activation.SkipActivationLauncher;
import com.calrevex.one.features.balance.ApiBalanceSource;
import com.calrevex.one.features.balance.BalanceSource;
import com.calrevex.one.features.balance.PortaBalanceSource;
import com.calrevex.one.features.balance.ResellerBalanceSource;
import com.calrevex.one.features.balance.VippieBalanceSource;
import com.calrevex.one.features.balance.VpsBalanceSource;
import com.calrevex.one.features.callback.Callback;
import com.calrevex.one.features.callback.VpsCallback;
import com.calrevex.one.features.geolocation.LocationTracker;
import com.calrevex.one.features.ratecheck.HttpCheckRate;
import com.calrevex.one.features.ratecheck.RateChecker;
import com.calrevex.one.features.ratecheck.ResellerHttpCheckRate;
import com.calrevex.one.features.ratecheck.VippieHttpCheckRate;
import com.calrevex.one.features.ratecheck.SipCheckRate;
import com.calrevex.one.payment.PaymentHandler;

public class FeatureManager implements FeatureProvider {

	private static FeatureProvider instance = null;
	/**
	 * The constructor and all its factories run inside this lock, and only on the first call.
	 */
	public static FeatureProvider getInstance() {
		synchronized (FeatureManager.class) {
			if (instance == null) {
				instance = new FeatureManager();
			}
			return instance;
		}
	}

	private LocationTracker geolocation;
	private BalanceSource balance;
	private RateChecker calls;
	private Callback history;

	private ActivationLauncher activation;

	private PaymentHandler payment;

	@Override
	public LocationTracker getGeolocation() {
		return geolocation;
	}

	@Override
	public BalanceSource getBalanceSource() {
		return balance;
	}

	@Override
	public RateChecker getRateChecker() {
		return calls;
	}

	@Override
	public PaymentHandler getPayment(Context context) {
		// Because createPayment returns null, this returns null and repeats the attempt on every
		// call; the context is only passed to the factory.
		if (payment == null) {
			payment = createPayment(context);
		}
		return payment;
	}
	@Override
	public ActivationLauncher getActivation() {
		return activation;
	}

	private FeatureManager() {
		balance = createBalance();
		calls = createCalls();
		history = createHistory();
		activation = createActivation();
		geolocation = new LocationTracker();
	}

	private BalanceSource createBalance() {
		BalanceSource result = null;
		// The constant 5 selects VippieBalanceSource; while it stays, no other case runs, and case
		// 1 would need the SIP manager's XMPP connection to exist when this singleton is first
		// built.
		switch (5) {
			case 1 : {
				result = new VpsBalanceSource(VippieApplication.getSipManager().getXmppConnection());
				break;
			}
			case 2 : {
				result = new ResellerBalanceSource();
				break;
			}
			case 3: {
				result = new ApiBalanceSource();
				break;
			}
			case 4: {
				result = new PortaBalanceSource();
				break;
			}
			case 5: {
				result = new VippieBalanceSource();
				break;
			}
		}
		return result;
	}

	private RateChecker createCalls() {
		RateChecker result = null;
		// The constant 4 selects VippieHttpCheckRate.
		switch (4) {
			case 1: {
				result = new SipCheckRate(VippieApplication.getSipManager().getXmppConnection());
				break;
			}
			case 2 : {
				result = new ResellerHttpCheckRate();
				break;
			}
			case 3 : {
				result = new HttpCheckRate();
				break;
			}
			case 4 : {
				result = new VippieHttpCheckRate();
				break;
			}
		}
		return result;
	}

	private Callback createHistory() {
		Callback result = null;
		// The constant 0 matches no case, so the callback field stays null.
		switch (0) {
			case 1 : {
				result = new VpsCallback();
				break;
			}
		}
		return result;
	}
	/**
	 * No payment handler is available.
	 * 
	 * @return Always {@code null}.
	 */
	private static PaymentHandler createPayment(Context context) {
		return null;
	}

	private ActivationLauncher createActivation() {
		ActivationLauncher result = null;
		// The constant 0 falls through to default, giving a SkipActivationLauncher.
		switch (0) {
			case 1: {
				result = new OperatorActivationLauncher();
				break;
			}
			default: {
				result = new SkipActivationLauncher();
			}
		}
		return result;
	}
}
