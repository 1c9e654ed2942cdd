// Stand-in for the in-app billing v2 AIDL interface (com.android.vending.billing.IMarketBillingService,
// "d" in the app's build): one call, a request Bundle in and a reply Bundle out.
package com.android.a.a;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface d extends IInterface {
	/** sendBillingRequest */
	Bundle a(Bundle request) throws RemoteException;
}
