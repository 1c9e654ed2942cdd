/*
 * Plain holder for one order parsed from verified purchase data. notificationId and
 * developerPayload may be null, and orderId defaults to an empty string.
 */
package com.calrevex.one.payment.google;

import com.calrevex.one.payment.PurchaseState;

public class PurchaseInfo
{
	public PurchaseState state;
	public String notificationId;
	public String productId;
	public String orderId;
	public long purchaseTime;
	public String developerPayload;
	
	public PurchaseInfo(PurchaseState state, String notificationId, String productId, String orderId, long purchaseTime, String developerPayload)
	{
		this.state = state;
		this.notificationId = notificationId;
		this.productId = productId;
		this.orderId = orderId;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
	}
}
