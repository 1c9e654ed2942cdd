/*
 * Performs one registration status poll. It posts the device identifier to the status endpoint and
 * parses the JSON reply's "s" status and "c" code into a RegistrationState. That state then goes
 * to the callback given at construction.
 */
package com.calrevex.one.registration.core;

import com.calrevex.one.network.FastPostHttp;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationStateChecker {

	private StateCallback callback;
	public RegistrationStateChecker(StateCallback callback) {
		this.callback = callback;
	}
	public void checkState(String udid) {
		List nameValuePairs = new ArrayList(1);
        nameValuePairs.add(new BasicNameValuePair("udid", udid));
        
        String server = "";
        FastPostHttp postHttp = new FastPostHttp();
        try {
            server = postHttp.post(nameValuePairs, "https://portal.example/emcd2/ds.ashx");
        } catch (Exception e) {
        	Logger.error("Error sending registration set one request ", e);
        	// A failed request is reported as code -1, which the handler treats as a reason to
        	// schedule another poll.
        	reportError(udid);
        }
        // A reply of three characters or fewer, including the empty string left by an exception,
        // produces no callback, so this check schedules no further poll.
        if (server.length() > 3) {
    		parseState(server, udid);
    	}		
	}
	private void parseState(String jsonResponseCode, String udid) {
		try {
			JSONObject jObject = new JSONObject(jsonResponseCode);
			
			String status = jObject.getString("s");		
			int code = Integer.parseInt(jObject.getString("c"));
			
			RegistrationState state = new RegistrationState(this, status, code);
			callback.onStateChanged(udid, state);
			
		} catch (JSONException e) {
			Logger.debug("RegistrationSmsStateCheck: error or not a JsonObject " + jsonResponseCode);
			e.printStackTrace();
		}
	}	
	private void reportError(String udid) {
		callback.onStateChanged(udid, new RegistrationState(this, "error", -1));
	}
	
}
