/*
 * Drives phone-number registration. Step one runs on a worker thread, and its reply is mapped to
 * listener events; some codes are saved in preferences under the country code followed by the
 * number. An accepted step one starts polling the status endpoint with growing delays until a
 * final state arrives or the delay budget runs out. Login, step two and feedback follow the same
 * pattern of a worker thread calling back into this class. initialize must run before any method
 * that touches preferences, and the saved code decides whether the next startRegistration sends
 * step one again.
 */
package com.calrevex.one.registration.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationHandler {
	
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private String phoneNumber;
	private String countryCode;
	private String verificationCode;
	
	/**
	 * Current backoff step in milliseconds; nextDelay advances it, and resetRetry and resetDelay
	 * set it back to 1000.
	 */
	private int retryDelay = 1000;
	/**
	 * Sum of every delay scheduled since the last resetRetry; withinRetryLimit compares it with
	 * the 120000 ms budget.
	 */
	private int totalDelay = 0;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * that thread must have one; delayed state checks are delivered there.
	 */
	private Handler handler = new RegistrationMessageHandler(this);
	
	/**
	 * Set by initialize and read by the worker threads and the state checks when they run.
	 */
	String udid;	
	
	private boolean withinRetryLimit() {
		// From a reset, scheduled polls add 2000, 5000 and 10000 ms, then 10000 ms each. The check
		// before the 14th poll sees 117000 and passes, and the next check sees 127000 and stops
		// polling.
		return totalDelay <= 120000;
	}

	RegistrationEvents listener;
	public RegistrationHandler(Context context) {
		this.context = context;
		listener = createDefaultListener();
	}
	public RegistrationHandler(Context context, RegistrationEvents listener) {
		this.context = context;
		this.listener = listener;
	}
	
	private void resetRetry() {
		// Removes pending state checks, which are the only messages posted with what 1, so a new
		// attempt does not inherit an old poll.
		handler.removeMessages(1);
		totalDelay = 0;
		retryDelay = 1000;
	}
	private void resetDelay() {
		retryDelay = 1000;
	}
	// Backoff steps: 1s, 2s, 5s, then 10s from there on
	private int nextDelay() {
		// Traced from a reset, successive calls return 2000, 5000, 10000, then 10000 on every
		// call, because the default branch leaves retryDelay unchanged.
		switch(retryDelay) {
			case 1000: retryDelay = 2000; break;
			case 2000: retryDelay = 5000; break;
			case 5000: retryDelay = 10000; break;
			default: return 10000;
		}
		return retryDelay;
	}

	
	public void initialize(String udid) {
		this.prefs = context.getSharedPreferences("registration_prefs_vippie", 0);
		this.prefsEditor = prefs.edit();
		this.udid = udid;
	}
	
	
	public void commitState() {
		prefsEditor.commit();
		resetRetry();
	}
	public Boolean clearState() {
		prefsEditor.clear();
		return prefsEditor.commit();
	}
	private String getSavedState(String key) {
		return prefs.getString(key, "-1");
	}
	public boolean isRegisteredState(String key) {
		// True only for a saved 201. The unsaved "-1" and a saved 1100 both give false, and a
		// non-numeric value throws NumberFormatException.
		return 201 == Integer.parseInt(getSavedState(key));
	}
	
	
	public void startRegistration(String phoneNumber, String countryCode, String verificationCode, boolean spn) {
		this.countryCode = countryCode;
		this.phoneNumber = phoneNumber;
		this.verificationCode = verificationCode;
		
		resetRetry();
		String savedState = getSavedState(countryCode + phoneNumber);
		Boolean started = false;
		// getSavedState returns "-1" when the key is absent, so the "-1" case here is a first
		// attempt.
		if ("-1".equals(savedState)) { //not saved state
			started = true;
			resetDelay();
		} else if (verificationCode.equals("-2")) {
			started = resumeSavedState(savedState);
		} else {
			started = handleSavedCode(savedState);
		}
		
		if (started) {
			startStep1(phoneNumber, countryCode, verificationCode, spn);
		}
	}
	
	private Boolean resumeSavedState(String savedState) {
		int sessionState = 0;
		
		Boolean started = false;
		try {
			// An unparseable value leaves 0, which falls to the default branch and restarts step
			// one.
			sessionState = Integer.valueOf(savedState);
		}catch (Exception e) {
			Logger.info("RegistrationHandler: error parsing saved state (int convertison error): " + savedState);
		}
		switch (sessionState) {
			case 202:
				listener.onNumberBlocked();
				break;
			// A saved 421 ends the resume silently, with no listener call and no step one.
			case 421:
				break;
			default:
				Logger.info("RegistrationHandler: starting callback, last state was: " + savedState);
				started = true;
		}
		return started;
	}
	private boolean handleSavedCode(String savedStep1Code) {
		// Any unlisted code, including 0 from a parse failure and a saved 1100, keeps true and
		// lets step one run again.
		boolean scheduleCallback = true;
    	int code = 0;
    	try {
    		code = Integer.parseInt(savedStep1Code);
    		Logger.debug("RegistrationActivity: on saved state " + code);
    	} catch (Exception e) {
    		e.printStackTrace(); 
    	}

    	switch (code) {
    		case 201:
    			listener.onStepAccepted();
    			scheduleCallback = scheduleRetry();
    			break;
    		case 414:
    			notifyNumberBlocked();
    			scheduleCallback = false;
    			break;
    		case 421:
    			notifyRetryLater();
    			scheduleCallback = false;
    			break;
    		case 422:
    			notifyStepAccepted();
    			scheduleCallback = false;
    			break;
    	}
    	return scheduleCallback;
	}
	private boolean scheduleRetry() {
		if (withinRetryLimit()) {
			// Uses the number and code last set by startRegistration; the poll is skipped once the
			// delay budget is spent.
			scheduleStateCheck(createCallback(countryCode, phoneNumber, verificationCode), nextDelay());
		}
		// Always false, so a saved 201 starts polling but never resends step one.
		return false;
	}
	private StateCallback createCallback(String countryCode, String phoneNumber, String verificationCode) {
		return new RegistrationCallback(this, countryCode, phoneNumber, verificationCode);
	}
	void onRegistrationState(String udid, RegistrationState state, String countryCode, String phoneNumber, String verificationCode) {
		Logger.info("Registration test: " + udid + " " + state.toString());
		
		// Code 0 means delivered, codes 4 and 6 mean not delivered, and codes 9, 11 and 15 mean
		// too many attempts. Any other code, including -1 from a failed request, polls again until
		// the budget runs out.
		switch (state.code) {
			case 0: 
				listener.onTestResult(true);
				break;
			case 4:
				listener.onTestResult(false);
				break;
			case 6:
				listener.onTestResult(false);				
				break;
			case 9:
				notifyRetryLater();
				break;
			case 11:
				notifyRetryLater();
				break;
			case 15:
				notifyRetryLater();
				break;
			default:
				scheduleRetry();
		}
	}
	private void notifyForbidden() {
		listener.onForbidden();
	}
	private void notifyStepAccepted() {
		listener.onCodeRejected();
	}
	private void notifyNumberBlocked() {
		listener.onNumberTaken();
	}
	private void notifyRetryLater() {
		listener.onTooManyAttempts();
	}	
	private void scheduleStateCheck(StateCallback callback, int delay) {
		// The callback travels in msg.obj, and the delay is added to the budget before sending, so
		// the next withinRetryLimit already counts it.
		Message checkMsg = handler.obtainMessage(1, callback);
		totalDelay += delay;
		handler.sendMessageDelayed(checkMsg, delay);
	}
	private void startStep1(String phoneNumber, String countryCode, String verificationCode, boolean spn) {
		Step1Thread step1 = new Step1Thread(this, phoneNumber, countryCode, verificationCode,spn);
		step1.start();
	}
	final void handleResponse(String phoneNumber, String countryCode, String responseCode) {
		// Replies longer than three characters are parsed as JSON credentials and shorter ones as
		// a numeric code; for example "201" takes the code path.
		if (responseCode.length() > 3) {
    		handleJsonResponse(responseCode, countryCode, phoneNumber);
		} else {
			handleStep1Code(responseCode, countryCode + phoneNumber);
		}
	}
	List buildStep1Params(String phoneNumber, String countryCode, String udid, String code) {
		List nameValuePairs = new ArrayList(5);
		nameValuePairs.add(new BasicNameValuePair("os", "and"));
        nameValuePairs.add(new BasicNameValuePair("udid", udid));
        nameValuePairs.add(new BasicNameValuePair("cc", countryCode));
        // pn puts the country code in front of the number; for example, cc "48" with number
        // "123456" gives pn "48123456".
        nameValuePairs.add(new BasicNameValuePair("pn", countryCode + phoneNumber));
        nameValuePairs.add(new BasicNameValuePair("code", code));
		return nameValuePairs;
	}
	/**
	 * Substituted when a request fails or returns empty; as a numeric code it parses to 0, which is
	 * reported as an unknown error.
	 */
	final String getFallbackResponse() {
		return "0";
	}
	private void handleStep1Code(String smsCode, String prefsKey) {
		
		int code = 0;
		try{
			code = Integer.parseInt(smsCode);
			Logger.debug("RegistrationActivity: step 1 response code " + smsCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// Codes 201, 202, 403, 421 and 422 are saved under the key so that the next
		// startRegistration can act on them; the other codes only notify. An unparseable reply
		// becomes 0 and reaches the default branch.
		switch(code) {
		
			case 1:
				listener.onSuccess();
				break;	
			case 201:
				listener.onStepAccepted();
				// For example, a "201" reply schedules the first poll 2000 ms out, and the saved
				// value later makes startRegistration poll instead of resending step one.
				scheduleRetry();
				saveValue(prefsKey, smsCode);
				break;
			case 202:
				listener.onRetryLater();
				saveValue(prefsKey, smsCode);
				break;
			case 403:
				notifyForbidden();
				saveValue(prefsKey, smsCode);
				break;
			case 414:
				notifyNumberBlocked();
				break;
			case 421:
				notifyRetryLater();
				saveValue(prefsKey, smsCode);
				break;
			case 422:
				notifyStepAccepted();
				saveValue(prefsKey, smsCode);
				break;
			case 427:
				listener.onRateLimited();
				break;
			case 436:
				listener.onNumberLocked();
				break;
			case 441:
				listener.onQuotaExceeded();
				break;
			case 500:
				listener.onServerError();
				break;
			default:
				listener.onUnknownError();			
		}
		
	}
	private void saveValue(String key, String responseCode) {
		prefsEditor.putString(key, responseCode);
		prefsEditor.commit();
	}
	private void handleJsonResponse(String jsonResponseCode, String countryCode, String phoneNumber) {
		try {
		JSONObject jObject = new JSONObject(jsonResponseCode);
		
		// Both "l" and "p" must be present; a missing key or a body that is not JSON is only
		// logged, and the listener gets no callback.
		String party = jObject.getString("l");
		String pass = jObject.getString("p");

		attemptLogin(pass, party, countryCode, phoneNumber);
		
		} catch (JSONException e) {
			Logger.debug("Registration Activity: error or not a JsonObject " + jsonResponseCode);
			e.printStackTrace();
		}
	}
	private void attemptLogin(String pass, String party, String countryCode, String phone) {
		if (!StringUtils.isEmpty(pass) && !StringUtils.isEmpty(party)) {
			listener.onLoginData(party, pass, countryCode, phone);
    		// A saved 1100 matches no case in handleSavedCode or resumeSavedState, so a later
    		// startRegistration sends step one again.
    		int sessionState = 1100;
			String stateValue = String.valueOf(sessionState);
			saveValue(countryCode + phone, stateValue);
		} else {
			listener.onMissingFields();
			Logger.debug("RegistrationHandler: login:" + party + " pass:" + (StringUtils.isEmpty(pass) ? pass : "***"));
		}
	}

	
	public void register(String phoneNumber, String countryCode, String verificationCode, boolean spn) {
		startStep2(phoneNumber, countryCode, verificationCode, spn);
	}
	private void startStep2(String phoneNumber, String countryCode, String verificationCode, boolean spn) {
		Step2Thread step2 = new Step2Thread(this, phoneNumber, countryCode, verificationCode,spn);
		step2.start();
	}
	List buildStep2Params(String password, String udid, String phoneNumber, String countryCode, String verificationCode) {
		List nameValuePairs2 = new ArrayList(8);
		nameValuePairs2.add(new BasicNameValuePair("os", "and"));
		nameValuePairs2.add(new BasicNameValuePair("osvn", Build.VERSION.RELEASE));
		nameValuePairs2.add(new BasicNameValuePair("udid", udid));
		nameValuePairs2.add(new BasicNameValuePair("d", Build.MANUFACTURER + " " + Build.MODEL));
		nameValuePairs2.add(new BasicNameValuePair("cc", countryCode));
		nameValuePairs2.add(new BasicNameValuePair("pn", countryCode + phoneNumber));
		nameValuePairs2.add(new BasicNameValuePair("p", password));
		nameValuePairs2.add(new BasicNameValuePair("code", verificationCode));
		return nameValuePairs2;
	}
	final void handleStep2Response(String registrationCode) {
		int code = 0;	
		try{
			code = Integer.parseInt(registrationCode);
			Logger.debug("RegistrationActivity: step 2 response code " + registrationCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Fires for every step-two reply, including the fallback, before the specific event.
		listener.onResponseReceived();

		switch(code) {
			case 405:
				listener.onInvalidRequest();
				break;
			case 1:
				listener.onSuccess();
				break;
			case 412:
				listener.onNumberRejected();
				break;
			case 436:
				listener.onNumberLocked();
				break;
			case 441:
				listener.onQuotaExceeded();
				break;
			case 500:
				listener.onServerError();
				break;
			default:
				listener.onUnknownError();			
		}
	}
   void submitRegistration(String password, String party, String country, String phone) {	
		// Used when step two returned a login name; an empty name or password reports
		// onMissingFields and saves nothing.
		if (!StringUtils.isEmpty(password) && !StringUtils.isEmpty(party)) {
			finishRegistration(password, party, country, phone);
		} else {
	    	listener.onMissingFields();
		}
	}
    final void registerFromAppSettings(String country, String phone) {
		// Takes the stored user name and password from app settings without the emptiness check
		// that submitRegistration applies.
		String party = VippieApplication.getSettings().getUserName();
		String password = VippieApplication.getSettings().getPassword();
		
		finishRegistration(password, party, country, phone);
    }
	private void finishRegistration(String password, String party, String country, String phone) {
		listener.onSignupData(party, password, country, phone);
		int sessionState = 1100;
		String stateValue = String.valueOf(sessionState);
		saveValue(country + phone, stateValue);
	}	
	
	public void startLogin(String phoneNumber, String countryCode) {
		LoginThread loginThread = new LoginThread(this, phoneNumber, countryCode);
		loginThread.start();
	}

	
	public void sendFeedback(final String phoneNumber, final String udid, final String email) {
		FeedbackThread feedback = new FeedbackThread(this, phoneNumber, udid, email);
		feedback.start();		
	}

	private RegistrationEvents createDefaultListener() {
		return new NoOpRegistrationListener(this);
	}
	

	
}
