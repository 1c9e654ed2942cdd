/*
 * Starts account registration and login requests on background threads, and turns server replies
 * into calls on the RegistrationEvents callback given to the constructor. The register and
 * authorize methods each hand this client and the user's input to a new request thread and return
 * at once. The handle methods parse a numeric status code or a JSON body, make exactly one outcome
 * call on the callback, and then call onEnd. The build methods produce the name/value pair lists
 * for each request.
 */
package com.calrevex.one.registration.id;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.voipswitch.util.Logger;

/**
 * Class that takes over vippie id registration support.
 *
 */
public class RegistrationClient {

    String registerUrl = "https://portal.example/emcd2/register.ashx";

    String authorizeUrl = "https://portal.example/emcd2/authorize.ashx";

    private Context context;

    RegistrationEvents callback;

	public RegistrationClient(Context context, RegistrationEvents callback) {
		this.context = context;
		this.callback = callback;
	}

	
	public void register(String vippieId, String email, String password) {
		// Returns right away; the outcome reaches the caller only through the callback, not
		// through a return value.
		new RegistrationRequestThread(this, vippieId, email, password).start();
	}

	protected void handleRegisterResponse(final String code,
                                          final String vippieId, final String password, final String email) {

		// Status stays 0 when the code is null or not a number, because the parse error is caught.
		// For example, code "abc" gives status 0, which takes the default branch, onUnknownError.
		int status = 0;
		try{
			status = Integer.parseInt(code);
			Logger.debug("RegistrationActivityId: register response code " + code);
		} catch(Exception e) {
			// wrong status code?
			e.printStackTrace();
		}
		switch (status) {
		case 1:
			callback.onSuccess();
			break;
		case 201:
			callback.onWaitingForActivation(vippieId, password);
			break;
		case 408:
			callback.onUsedVippieId(vippieId);
			break;
		case 409:
			callback.onUsedEmail(email);
			break;
		case 410:
			callback.onWrongEmail(email);
			break;
		default:
			callback.onUnknownError();
			break;
		}
		// Runs after every branch, including unknown errors, so listeners can rely on onEnd
		// closing each response.
		callback.onEnd();
	}

	final String getPlatformCode() {
		// Builds a new String instance on every call, so callers must compare the result with
		// equals, not ==.
		return new String("0");
	}

	protected List buildRegisterParams(String userName, String password,
                                       String email) {
		// Holds five pairs in a fixed order; "os" is always "and" and "code" is always "-3", so
		// only user name, password and email come from the caller.
		List params = new ArrayList(5);
		params.add(new BasicNameValuePair("os", "and"));
		params.add(new BasicNameValuePair("un", userName));
		params.add(new BasicNameValuePair("up", password));
		params.add(new BasicNameValuePair("em", email));
		params.add(new BasicNameValuePair("code", "-3"));

		return params;
	}


	public void authorize(String username ,String countryCode, String password) {
		new LoginRequestThread(this, username,countryCode, password).start();
	}

	/**
	 * Reads the login from key "l" and the password from key "p". If either key is missing or the
	 * body is not JSON, the JSONException is only logged, no outcome method is called, and onEnd
	 * still follows.
	 */
	protected void handleCredentialsResponse(String response, String uname, String sip_number, String ccode) {
		try {
			final JSONObject jObj = new JSONObject(response);			
			final String loginString = jObj.getString("l");
			final String passwordString = jObj.getString("p");

			// An empty login or password counts as bad credentials; for example {"l":"","p":"x"}
			// calls onWrongUserPass.
			if("".equals(loginString) || "".equals(passwordString)) {
				callback.onWrongUserPass();
			} else {
				callback.onRegistered(loginString, passwordString, ccode, uname);
			}
		} catch (JSONException e) {
			Logger.error("Registration Activity login id: error or not a JsonObject " + response, e);
		}
		callback.onEnd();

	}

	protected void handleAuthorizeResponse(final String code,
                                           final String username, final String password, final String caller) {

        // As in the register handler, a code that cannot be parsed leaves status 0 and ends in
        // onUnknownError.
        int status = 0;
        try {
            status = Integer.parseInt(code);
            Logger.debug("RegistrationActivityId: register response code " + code);
        } catch (Exception e) {
            // wrong status code?
            e.printStackTrace();
        }

		switch (status) {
		case 1:
			callback.onSuccess();
			break;
		// Status codes 400 and 406 both report a wrong user name or password.
		case 400:
		case 406:
			callback.onWrongUserPass();
			break;
		case 445:
			callback.onNotActivated();
			break;
		case 451:
			callback.onTooManyDevices();
			break;
		default:
			callback.onUnknownError();
			break;
		}
		callback.onEnd();
	}

	protected List buildAuthorizeParams(String userName, String password) {
		// Sends only user name and password, with no "os" or "code" pairs.
		List params = new ArrayList(2);
		params.add(new BasicNameValuePair("un", userName));
		params.add(new BasicNameValuePair("up", password));
		return params;
	}

}
