/*
 * Background thread that requests the areas for one offer with a getAreas call carrying the offer
 * id. It parses the reply with DidOfferProvider.parseAreas and hands the list to onAreasLoaded. A
 * failure is only logged, so the callback then gets onRequestEnd without any area result.
 */
package com.calrevex.one.features.did;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.voipswitch.util.Logger;

class FetchAreasThread extends Thread {
	final DidOfferProvider provider;
	final DidOffer offer;
	
	FetchAreasThread(DidOfferProvider provider, DidOffer offer) {
		this.provider = provider;
		this.offer = offer;
	}
	
	@Override
	public void run() {
		//load offers from server
		provider.callback.onRequestStart();
		ArrayList params = new ArrayList(1);
		try {
			JSONObject idParam = new JSONObject();
			idParam.put(DidOffer.KEY_ID, offer.id);
			params.add(new BasicNameValuePair("dm", "getAreas"));
			params.add(new BasicNameValuePair("pm", idParam.toString()));
			String response = provider.postRequest(params);
			// An entry that fails to parse is still added, with an empty name and -999 fees,
			// because the AreaOffer constructor catches its own errors.
			ArrayList result = provider.parseAreas(response);
			provider.callback.onAreasLoaded(result);
		} catch (Exception e) {
			Logger.error("DidOfferProvider: error getting areas ", e);
		}
		provider.callback.onRequestEnd();
	}
	
}
