/*
 * Republishes RequestType's Balance and ResellerBalance specs as constants that balance sources
 * can name.
 */
package com.calrevex.one.network;

/**
 * The balance requests, under the names the balance sources use.
 */
public class ServiceRequest {

    public static final RequestSpec Balance = RequestType.Balance;

    public static final RequestSpec ResellerBalance = RequestType.ResellerBalance;
}
