/*
 * Sends the second registration step on its own thread with a newly generated password, choosing
 * the client and endpoint by the spn flag as step one does. The reply can be a login name for that
 * password, or a plain "200" meaning the app's stored credentials apply. Anything else is read as
 * a numeric status code.
 */
package com.calrevex.one.registration.core;

import com.calrevex.one.network.CredentialsPostHttp;
import com.calrevex.one.network.FastPostHttp;
import com.calrevex.one.registration.PasswordUtil;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

import java.util.List;

class Step2Thread extends Thread {

    final RegistrationHandler owner;

	final String countryCode;
	final String phoneNumber;
	final String verificationCode;
	final boolean spn;
	
	Step2Thread(RegistrationHandler owner,
							String phoneNumber,
						 	String countryCode,
						 	String verificationCode,
						 	boolean spn) {
		this.owner = owner;
		this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.verificationCode = verificationCode;
        this.spn = spn;
	}
	@Override
	public void run() {
        String password = PasswordUtil.generatePassword();
        List nameValuePairs = owner.buildStep2Params(password, owner.udid, phoneNumber, countryCode, verificationCode);
        // The parameters are built a second time with "***" in place of the password, so the
        // logged copy does not contain it.
        Logger.debug("RegistrationHandler step 2: " + owner.buildStep2Params("***", owner.udid, phoneNumber, countryCode, verificationCode).toString());
        
        FastPostHttp postHttp = null;
        String url = "";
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
            Logger.debug("response: " + response);
            if (StringUtils.isEmpty(response)) {
            	response = owner.getFallbackResponse();
            }
        } catch (Exception e) {
        	Logger.error("Error sending registration set one request ", e);
        	response = owner.getFallbackResponse(); 
        }  
        
        // A long response carries the login name for the generated password
        if (response.length() >= 7) {
    		// The length test comes before the "200" test, so a long reply is never read as a
    		// status code; a short code such as "412" reaches handleStep2Response.
    		owner.submitRegistration(password, response, countryCode, phoneNumber);
    	} else if ("200".equals(response.trim())) {
    		// Uses the credentials stored in app settings rather than the password generated
    		// above.
    		owner.registerFromAppSettings(countryCode, phoneNumber);
    	} else {
            owner.handleStep2Response(response);
    	}
	}
	
}
