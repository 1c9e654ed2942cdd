/*
 * Runs a login request off the calling thread. It posts the step-one parameters with code "0" to
 * the registration endpoint and passes the reply to the owner's shared response handling, the same
 * path that step one uses.
 */
package com.calrevex.one.registration.core;

import com.calrevex.one.network.FastPostHttp;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

import java.util.List;

class LoginThread extends Thread {

	final RegistrationHandler owner;
	final String countryCode;
	final String phoneNumber;
	
	LoginThread(RegistrationHandler owner,
						 String phoneNumber,
						 String countryCode) {
		this.owner = owner;
		this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;        
	}
	@Override
	public void run() {		
        List nameValuePairs = owner.buildStep1Params(phoneNumber, countryCode, owner.udid, "0");
        Logger.debug("RegistrationHandler: login" + nameValuePairs.toString());
        
        FastPostHttp postHttp = new FastPostHttp();
        String response = "";
        try {
            response = postHttp.post(nameValuePairs, "https://portal.example/emcd2/register.ashx");
            // An empty body and a thrown exception are both replaced by the fallback, so a failed
            // login still reaches handleResponse instead of ending silently.
            if (StringUtils.isEmpty(response)) {
            	response = owner.getFallbackResponse();
            }
        } catch (Exception e) {
        	Logger.error("Error sending login set one request ", e);
        	response = owner.getFallbackResponse(); 
        }    
        owner.handleResponse(phoneNumber, countryCode, response);
	}
}
