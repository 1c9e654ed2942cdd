/*
 * HTTP task of type GooglePaymentFinalize that the payments service runs synchronously after
 * setting the body parameters on its type.
 */
package com.calrevex.one.payment.google;

import com.calrevex.one.network.HttpRequestTask;
import com.calrevex.one.network.HttpResult;
import com.calrevex.one.network.RequestSpec;
import com.calrevex.one.network.RequestType;

class FinalizeTransactionTask extends HttpRequestTask 
{
	final GooglePaymentsService service;
	private RequestType type;
	
	FinalizeTransactionTask(GooglePaymentsService service)
	{
		this.service = service;
	}

	@Override
	public RequestSpec getRequestSpec()
	{
		return getType();
	}

	@Override
	public void onResult(HttpResult result)
	{
	}
	
	public RequestType getType() {
		// Lazily caches the type, so the object that receives the body parameters is the same one
		// getRequestSpec later returns.
		if (type == null) {
			type = RequestType.GooglePaymentFinalize;
		}
		return type;
	}
	
}
