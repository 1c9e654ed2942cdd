/*
 * Parses one number entry from server JSON into string fields, including the number, timestamp and
 * description code under "pn", "ts" and "ds". Fields are assigned as they are read, so when a key
 * is missing, earlier fields keep their values and the rest stay empty.
 */
package com.calrevex.one.features.did;

import org.json.JSONException;
import org.json.JSONObject;

import com.voipswitch.util.Logger;

/**
 * data class with informations about did number
 *
 */
public class DidNumber {
	public String number = "";
	public String numberId = "";
	public String timestamp = "";
	public String description = "";
	
	public DidNumber(JSONObject json) {
		try {
			numberId = json.getString(DidOffer.KEY_COUNTRY_NAME);
			number = json.getString("pn");
			timestamp = json.getString("ts");
			description = json.getString("ds");
		} catch (JSONException e) {
			Logger.error("Error parsing number from json ", e);
		}
	}
}
