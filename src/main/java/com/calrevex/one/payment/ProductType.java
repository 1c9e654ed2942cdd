/*
 * Lists the kinds of product a purchase can be started for.
 */
package com.calrevex.one.payment;

public enum ProductType {

    RECHARGE
}
