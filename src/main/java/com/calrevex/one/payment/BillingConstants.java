/*
 * Holds a shared sentinel value that marks a missing billing request id.
 */
package com.calrevex.one.payment;

public class BillingConstants {

	public static long NO_REQUEST_ID = -1;

	public BillingConstants() {
	}

}
