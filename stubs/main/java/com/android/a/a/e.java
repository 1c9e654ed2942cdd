// Stand-in for the in-app billing v2 AIDL stub (com.android.vending.billing.IMarketBillingService.Stub,
// "e" in the app's build). There is no store behind it: every request is answered "billing
// unavailable" with no request id, so nothing is ever paid. Only a binder that carries its own
// local d (attached under DESCRIPTOR, as a test may do) answers otherwise.
package com.android.a.a;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public class e {
	public static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";
	/** The v2 RESPONSE_CODE RESULT_BILLING_UNAVAILABLE. */
	static final int RESULT_BILLING_UNAVAILABLE = 3;

	/** asInterface */
	public static d a(final IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof d) {
			return (d) local;
		}
		// Unlike the generated stub's proxy, which calls across the binder, this answers locally
		// and never uses it.
		return new d() {
			@Override
			public Bundle a(Bundle request) {
				Bundle reply = new Bundle();
				reply.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
				return reply;
			}

			@Override
			public IBinder asBinder() {
				return binder;
			}
		};
	}
}
