/*
 * Holds one area's name and three integer fees parsed from a server JSON object. Its static keys
 * are also used by BuyDidThread to write the same fields back into a buy request.
 */
package com.calrevex.one.features.did;

import org.json.JSONObject;

import com.voipswitch.util.Logger;

public class AreaOffer {
	public static String areaNameKey = "an";
	public static String setupFeeKey = "ac";
	public static String monthlyFeeKey = "la";
	public static String usageFeeKey = "vg";
	
	public String areaName = "";
	/**
	 * -999 marks a fee that was never parsed, and the fields keep it when parsing fails.
	 */
	public int setupFee = -999;
	public int monthlyFee = -999;
	public int usageFee = -999;
	
	public AreaOffer(JSONObject json) {
		try {
			// All four values are read into locals first, so if any key is missing or of the wrong
			// type, the error is logged and every field keeps its default instead of holding a
			// partial mix.
			String name = json.getString(areaNameKey);
			int setup = json.getInt(setupFeeKey);
			int monthly = json.getInt(monthlyFeeKey);
			int usage = json.getInt(usageFeeKey);
			areaName = name;
			setupFee = setup;
			monthlyFee = monthly;
			usageFee = usage;
		} catch (Exception e) {
			Logger.error("Error parsing areaOffer json: " + json, e);
		}
	}
	
	@Override
	public String toString() {
		return areaName + " " + setupFee + " " + monthlyFee + " " + usageFee + "\n";
	}
}
