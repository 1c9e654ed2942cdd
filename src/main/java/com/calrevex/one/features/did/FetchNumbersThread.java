/*
 * Background thread that loads the user's numbers with a getDids request and reports them through
 * onNumbersLoaded.
 */
package com.calrevex.one.features.did;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import com.voipswitch.util.Logger;

/**
 * asynch loading numbers
 *
 */
class FetchNumbersThread extends Thread {
	
	final DidOfferProvider provider;
	
	FetchNumbersThread(DidOfferProvider provider) {
		this.provider = provider;
	}
	
	@Override
	public void run() {
		provider.callback.onRequestStart();
		ArrayList params = new ArrayList(1);
		try {
			params.add(new BasicNameValuePair("dm", "getDids"));
			String response = provider.postRequest(params);
			ArrayList result = provider.parseNumbers(response);
			provider.callback.onNumbersLoaded(result);
		} catch (Exception e) {
			Logger.error("DidOfferProvider: error getting numbers array ", e);
			// Unlike the area and country threads, this one reports a failure to the callback
			// through onRequestFailed before onRequestEnd.
			provider.callback.onRequestFailed();
		}
		provider.callback.onRequestEnd();
	}
	
}
