/*
 * Wraps the bound in-app billing service for RechargeActivity: as the ServiceConnection its
 * callbacks set and clear the service, and every call is skipped or answered with a dialog while
 * no service is bound. initialize and onServiceConnected may arrive in either order; the support
 * check runs when the second of them arrives, and again on any reconnect after initialize.
 * purchase starts the store's buy flow on the activity, confirmPurchase consumes a token
 * afterwards, and disconnect unbinds and clears the service.
 */
package com.calrevex.one.features.recharge;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.calrevex.one.payment.BillingResponseCode;
import com.voipswitch.util.Logger;

/**
 * In-app billing (v3) for the top-up screen: bound to the store's billing service, it buys a
 * top-up amount, whose result comes back to RechargeActivity under request code 1001, and
 * consumes a purchase once the portal has booked it.
 */
class BillingConnection implements ServiceConnection {
	private static final int API_VERSION = 3;
	private static final int PURCHASE_REQUEST_CODE = 1001;
	private static final String ITEM_TYPE = "inapp";

	final RechargeActivity activity;
	/**
	 * This same object, handed to unbindService in disconnect; unbinding needs the object the
	 * service was bound with.
	 */
	final ServiceConnection serviceConnection = this;
	private IInAppBillingService service;
	/**
	 * Set by initialize, so onServiceConnected can tell whether the screen is ready for the
	 * support check.
	 */
	private boolean initialized = false;

	BillingConnection(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = IInAppBillingService.Stub.asInterface(binder);
		if (initialized && service != null) {
			checkSupport();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}

	/**
	 * Support is checked once the service is bound, whether that happens before or after this.
	 */
	void initialize() {
		initialized = true;
		if (service != null) {
			checkSupport();
		}
	}

	/**
	 * A store that does not sell in-app items gets dialog 2.
	 */
	private void checkSupport() {
		try {
			int code = service.isBillingSupported(API_VERSION, activity.getPackageName(), ITEM_TYPE);
			if (BillingResponseCode.fromCode(code) != BillingResponseCode.RESULT_OK) {
				activity.showDialog(2);
			}
		} catch (RemoteException e) {
			Logger.error("BillingConnection: support check failed", e);
		}
	}

	/**
	 * The product id is the amount as a whole number. Without a bound store dialog 1 tells the
	 * user it cannot be reached; a refused purchase is only logged.
	 */
	void purchase(Double amount) {
		if (service == null) {
			activity.showDialog(1);
			return;
		}
		try {
			Bundle buy = service.getBuyIntent(API_VERSION, activity.getPackageName(),
					RechargeActivity.INTEGER_FORMAT.format(amount), ITEM_TYPE, "");
			// RESPONSE_CODE is checked before BUY_INTENT is read, since the pending intent is only
			// used on an OK code.
			BillingResponseCode code = BillingResponseCode.fromCode(buy.getInt("RESPONSE_CODE"));
			if (code == BillingResponseCode.RESULT_OK) {
				PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
				// The result arrives in the activity's onActivityResult under
				// PURCHASE_REQUEST_CODE; the empty Intent and zero flags add nothing to the
				// fill-in.
				activity.startIntentSenderForResult(buyIntent.getIntentSender(), PURCHASE_REQUEST_CODE,
						new Intent(), 0, 0, 0);
			} else {
				Logger.debug("BillingConnection: purchase of " + amount + " not started: " + code);
			}
		} catch (RemoteException e) {
			Logger.error("BillingConnection: purchase failed", e);
		} catch (IntentSender.SendIntentException e) {
			Logger.error("BillingConnection: purchase failed", e);
		}
	}

	/**
	 * Consumes the booked purchase, so the same amount can be bought again.
	 */
	void confirmPurchase(String purchaseToken) {
		if (service == null) {
			return;
		}
		try {
			int code = service.consumePurchase(API_VERSION, activity.getPackageName(), purchaseToken);
			// The result code is only logged; a failed consume is not retried here.
			Logger.debug("BillingConnection: consume result " + BillingResponseCode.fromCode(code));
		} catch (RemoteException e) {
			Logger.error("BillingConnection: consume failed", e);
		}
	}

	void disconnect() {
		activity.getApplicationContext().unbindService(serviceConnection);
		// After this, purchase shows dialog 1 and confirmPurchase does nothing until the service
		// connects again.
		service = null;
	}
}
