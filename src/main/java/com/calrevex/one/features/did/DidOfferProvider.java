package com.calrevex.one.features.did;

import android.content.Context;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.calrevex.one.network.CredentialsPostHttp;
import com.voipswitch.util.Logger;

/**
 * dataprovider for did numbers/services
 *
 */
public class DidOfferProvider {
	
	/** app context */
	private Context context;
	
	/** callback for async actions */
	DidOfferCallback callback;
	
	/** constructor */
	public DidOfferProvider(Context context, DidOfferCallback callback) {
		this.context = context;
		this.callback = callback;
	}
	
	/**
	 * post a request on did server
	 */
	public String postRequest(ArrayList params) {
		CredentialsPostHttp post = new CredentialsPostHttp();
		String response = post.post(params, "https://portal.service.example/emcd2/did.ashx");
		return response;
	}
	
	/**
	 * asynch loading numbers
	 */
	public void loadNumbers() {
		new FetchNumbersThread(this).start();
	}

	/**
	 * parse message with did numbers into numbers array
	 * @param message
	 * @return numbers array list
	 * @throws JSONException
	 */
	protected ArrayList parseNumbers(String message) throws JSONException {
		Logger.debug("Dids reposne: " + message);
		ArrayList numbers = new ArrayList();
		// The response must be a JSON array; anything else throws JSONException to the caller.
		JSONArray numbersJson = new JSONArray(message);
		for (int i = 0; i < numbersJson.length(); i++) {
			JSONObject json = numbersJson.getJSONObject(i);
			numbers.add(new DidNumber(json));
		}
		return numbers;
	}

	/**
	 * aynch loading available counties/offers
	 */
	public void loadCountries() {
		new FetchCountriesThread(this).start();
	}
	
	
	/**
	 * parse json with offers and puts it in tree map grouped by country
	 * @param message
	 * @return offers grouped by country
	 * @throws JSONException
	 */
	protected TreeMap parseCountries(String message) throws JSONException {
		// Keys are country names, so the TreeMap orders countries by String comparison, and offers
		// for the same country share one entry.
		TreeMap result = new TreeMap();
		//put offers in treemap
		JSONArray array = new JSONArray(message);
		for (int i = 0; i < array.length(); i++) {
			JSONObject offerJson = array.getJSONObject(i);
			DidOffer offer = new DidOffer(offerJson);
			addOffer(offer, result);
		}
		return result;
	}
	
	/**
	 * Appends by copying the country's array into one a slot larger, which keeps the server order
	 * within each country. For example, 2 offers plus this one gives a 3-element array.
	 */
	private void addOffer(DidOffer offer, TreeMap map) {
		DidOffer[] current = (DidOffer[])map.get(offer.countryName);
		if (current != null) {
			//add to last postiom
			DidOffer[] newOffers = new DidOffer[current.length + 1];
			System.arraycopy(current, 0, newOffers, 0, current.length);
			newOffers[current.length] = offer;
			map.put(offer.countryName, newOffers);
		} else {
			DidOffer[] newArray = new DidOffer[] {offer};
			map.put(offer.countryName, newArray);
		}
	}
	
	/**
	 * asynch loading areas 
	 */
	public void loadAreas(DidOffer offer) {
		new FetchAreasThread(this, offer).start();
	}
	
	/**
	 * asynch going buying request for selected country number
	 * @param offer
	 * @param area
	 */
	public void buyDid(DidOffer offer, AreaOffer area) {
		new BuyDidThread(this, offer, area).start();
	}
	
	final void handleBuyResponse(String response) {
		// A 3-character reply is treated as a status code; any other length must be the bought
		// number as JSON.
		if (response.length() == 3) {
			handleBuyErrorCode(response);
		} else {
			handleBoughtNumber(response);
		}
	}
	
	private void handleBoughtNumber(String response) {
		try {
			JSONObject json = new JSONObject(response);
			DidNumber number = new DidNumber(json);
			callback.onNumberBought(number);
		} catch (JSONException e) {
			Logger.error("Error parsing buy response json ", e);
		}
	}
	
	private void handleBuyErrorCode(String response) {
		try {
			int numberResult = Integer.parseInt(response);
			// 442 reports insufficient funds and 500 an unavailable number. Any other code gets no
			// callback.
			switch (numberResult) {
			case 442: callback.onInsufficientFunds(); break;
			case 500: callback.onNumberUnavailable(); break;
			}
		} catch (Exception e) {
			Logger.error("Error parsing buy response code ", e);
		}
		
	}
	
	/**
	 * asynch going remove number request
	 */
	public void cancelNumber(String number, boolean notifyForRenewal) {
		new CancelDidThread(this, number, notifyForRenewal).start();
	}
	
	protected void handleCancelResponse(String response) {
		// The raw response is passed on unparsed.
		callback.onNumberCancelled(response);
	}

	/**
	 * Areas keep the server's order. A malformed entry still yields an AreaOffer holding its
	 * default values.
	 */
	protected ArrayList parseAreas(String message) throws JSONException {
		ArrayList result = new ArrayList();
		JSONArray array = new JSONArray(message);
		for (int i = 0; i < array.length(); i++) {
			JSONObject offerJson = array.getJSONObject(i);
			AreaOffer offer = new AreaOffer(offerJson);
			result.add(offer);
		}
		return result;
	}

}
