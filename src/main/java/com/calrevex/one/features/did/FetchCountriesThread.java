/*
 * Background thread that fetches the country offers with a getCountries request, groups them by
 * country through parseCountries, and passes the map to onCountriesLoaded.
 */
package com.calrevex.one.features.did;

import java.util.ArrayList;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;

import com.voipswitch.util.Logger;

/**
 * asynch loading avilable offers
 *
 */
class FetchCountriesThread extends Thread {
	
	final DidOfferProvider provider;
	
	FetchCountriesThread(DidOfferProvider provider) {
		this.provider = provider;
	}
	
	@Override
	public void run() {
		provider.callback.onRequestStart();
		//load offers from server
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("dm", "getCountries"));
		String response = provider.postRequest(params);
		try {
			// parseCountries keys the TreeMap by countryName, so countries come out sorted by
			// name, and each country's offer array keeps the server's order.
			TreeMap offers = provider.parseCountries(response);
			Logger.warn("DidOfferProvider: offers: )" + DidOffer.joinOffers(offers));
			provider.callback.onCountriesLoaded(offers);
		} catch (Exception e) {
			Logger.error("DidOfferProvider: error getting offers ", e);
		}
		provider.callback.onRequestEnd();
	}
	
}
