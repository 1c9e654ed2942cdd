package com.calrevex.one.features.did;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * asynch request callback
 *
 */
public interface DidOfferCallback {

	/** request started */
	public void onRequestStart();
	
	/** request finished */
	public void onRequestEnd();
	
	/** offers loaded succesfully */
	public void onCountriesLoaded(TreeMap offers);
	
	/** areas loaded succesfully */
	public void onAreasLoaded(ArrayList areas);
	
	/** number buying is sucessful */
	public void onNumberBought(DidNumber number);
	
	/** number is not available */
	public void onNumberUnavailable();
	
	/** credit is too low to buy selected number */
	public void onInsufficientFunds();

	/** number loading operation failed */
	public void onRequestFailed();

	/** numebrs loaded succesfully */
	public void onNumbersLoaded(ArrayList result);

	/** removal request of a number end sucessfully */
	public void onNumberCancelled(String response);
	
}
