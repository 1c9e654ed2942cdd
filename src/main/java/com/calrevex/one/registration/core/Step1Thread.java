/*
 * Sends the first registration step on its own thread, with the user's verification code in the
 * step-one parameters. The spn flag chooses the credentialed client and the spn endpoint, or else
 * the plain register endpoint. The reply goes to the owner's handleResponse.
 */
package com.calrevex.one.registration.core;

import com.calrevex.one.network.CredentialsPostHttp;
import com.calrevex.one.network.FastPostHttp;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

import java.util.List;

class Step1Thread extends Thread {

	final RegistrationHandler owner;
	final String countryCode;
	final String phoneNumber;
	final String verificationCode;
	final boolean spn;
	
	Step1Thread(RegistrationHandler owner,
						 String phoneNumber,
						 String countryCode,
						 String verificationCode, boolean spn) {
		this.owner = owner;
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
        this.verificationCode = verificationCode;
        this.spn = spn;
	}
	@Override
	public void run() {		
        List nameValuePairs = owner.buildStep1Params(phoneNumber, countryCode, owner.udid, verificationCode);
        
        Logger.debug("RegistrationHandler: step 1" + nameValuePairs.toString());

        FastPostHttp postHttp = null;
        String url = "";
        // CredentialsPostHttp is held in the FastPostHttp variable, so both branches share the
        // single post call below.
        if(spn){
        	postHttp = new CredentialsPostHttp();
        	url = "https://portal.example/emcd2/spn.ashx";
        }
        else{
        	postHttp = new FastPostHttp();
        	url = "https://portal.example/emcd2/register.ashx";
        }
        
        String response = "";
        try {
            response = postHttp.post(nameValuePairs, url);
            // An empty body or an exception becomes the fallback, so handleResponse still runs
            // once for the request.
            if (StringUtils.isEmpty(response)) {
            	response = owner.getFallbackResponse();
            }
        } catch (Exception e) {
        	Logger.error("Error sending registration set one request ", e);
        	response = owner.getFallbackResponse(); 
        }    
        owner.handleResponse(phoneNumber, countryCode, response);
	}
}
