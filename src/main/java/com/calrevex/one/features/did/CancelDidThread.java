/*
 * Background thread that asks the server to cancel one number with a cancelDid request and hands
 * the raw response to DidOfferProvider.handleCancelResponse, between the callback's start and end
 * notifications.
 */
package com.calrevex.one.features.did;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.voipswitch.util.Logger;

class CancelDidThread extends Thread {
	final DidOfferProvider provider;
	final String number;
	final boolean notify;
	
	CancelDidThread(DidOfferProvider provider, String number, boolean notify) {
		this.provider = provider;
		this.number = number;
		this.notify = notify;
	}
	
	@Override
	public void run() {
		provider.callback.onRequestStart();
		ArrayList params = new ArrayList(1);
		try {
			JSONObject removeParams = new JSONObject();
			removeParams.put("pn", number);
			// The flag passed to DidOfferProvider.cancelNumber is sent as a JSON boolean under
			// "cn", next to the number under "pn".
			removeParams.put("cn", notify);
			params.add(new BasicNameValuePair("dm", "cancelDid"));
			params.add(new BasicNameValuePair("pm", removeParams.toString()));
			String respone = provider.postRequest(params);
			provider.handleCancelResponse(respone);
		} catch (Exception e) {
			Logger.error("Error during number remove ", e);
		}
		// Runs after a caught exception as well, so the end notification is not skipped when the
		// request or response handling fails.
		provider.callback.onRequestEnd();
	}
	
}
