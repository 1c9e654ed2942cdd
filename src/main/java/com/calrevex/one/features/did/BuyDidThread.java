/*
 * Background thread that sends a buyDid request for one offer and area and passes the server's
 * answer to DidOfferProvider.handleBuyResponse. The work sits between the callback's
 * onRequestStart and onRequestEnd, and any exception while building, posting or handling is logged
 * and swallowed.
 */
package com.calrevex.one.features.did;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.voipswitch.util.Logger;

class BuyDidThread extends Thread {
	final DidOfferProvider provider;
	final DidOffer offer;
	final AreaOffer area;
	
	BuyDidThread(DidOfferProvider provider, DidOffer offer, AreaOffer area) {
		this.provider = provider;
		this.offer = offer;
		this.area = area;
	}
	
	@Override
	public void run() {
		provider.callback.onRequestStart();
		ArrayList params = new ArrayList(1);
		try {
			JSONObject buyParams = buildBuyParams(offer, area);
			params.add(new BasicNameValuePair("dm", "buyDid"));
			params.add(new BasicNameValuePair("pm", buyParams.toString()));
			String response = provider.postRequest(params);
			provider.handleBuyResponse(response);
		} catch (Exception e) {
			Logger.error("DidOfferProvider: error buying number ", e);
		}
		// Reached after a caught failure as well, so the end notification follows every start that
		// got past the try.
		provider.callback.onRequestEnd();
	}
	
	/**
	 * The offer's id, country code and country name are written under DidOffer's keys, and the
	 * area's fields under the same keys AreaOffer's constructor reads.
	 */
	private JSONObject buildBuyParams(DidOffer offer, AreaOffer area) throws JSONException {
		JSONObject json = new JSONObject();
		json.put(DidOffer.KEY_ID, offer.id);
		json.put(DidOffer.KEY_COUNTRY_CODE, offer.countryCode);
		json.put(DidOffer.KEY_COUNTRY_NAME, offer.countryName);
		json.put(AreaOffer.areaNameKey, area.areaName);
		json.put(AreaOffer.setupFeeKey, area.setupFee);
		json.put(AreaOffer.monthlyFeeKey, area.monthlyFee);
		json.put(AreaOffer.usageFeeKey, area.usageFee);
		return json;
	}
	
}
