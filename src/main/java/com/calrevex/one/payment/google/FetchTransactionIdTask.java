/*
 * HTTP task of type GooglePaymentId that asks the server for a transaction id.
 * GetPurchaseInformationRequest runs it synchronously and reads the result values itself, which is
 * why onResult does nothing here.
 */
package com.calrevex.one.payment.google;

import com.calrevex.one.network.HttpRequestTask;
import com.calrevex.one.network.HttpResult;
import com.calrevex.one.network.RequestSpec;
import com.calrevex.one.network.RequestType;

class FetchTransactionIdTask extends HttpRequestTask 
{
	final GetPurchaseInformationRequest request;
	
	FetchTransactionIdTask(GetPurchaseInformationRequest request)
	{
		this.request = request;
	}
	
	/* (non-Javadoc)
	 * @see com.calrevex.one.network.HttpRequestTask#getRequestSpec()
	 */
	@Override
	public RequestSpec getRequestSpec() {
		// The RequestType value serves directly as the request spec.
		return getType();
	}

	/* (non-Javadoc)
	 * @see com.calrevex.one.network.HttpRequestTask#onResult(com.calrevex.one.network.HttpResult)
	 */
	@Override
	public void onResult(HttpResult result) 
	{
	}
	
	public RequestType getType() {
		return RequestType.GooglePaymentId;
	}

}
