/*
 * Empty listener type that a PaymentHandler stores and later clears.
 */
package com.calrevex.one.payment;

public interface PaymentCallback {

}
