/*
 * Sends a one-off feedback report on its own thread. The phone number, email and device identifier
 * go to the feedback endpoint as form fields, along with the OS name, OS release, device name and
 * app version. The owning handler's listener then learns whether the server answered exactly
 * "200".
 */
package com.calrevex.one.registration.core;

import android.os.Build;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.network.FastPostHttp;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class FeedbackThread extends Thread{

	final RegistrationHandler owner;
	final  String udid;
	final String phoneNumber;
	final String email;
	
	FeedbackThread(RegistrationHandler owner, final String phoneNumber, final String udid, final String email ){
		this.owner = owner;
		this.udid = udid;
        this.phoneNumber = phoneNumber;
		this.email = email;
	}
	
	@Override
	public void run() {
        List nameValuePairs2 = new ArrayList(6);
        nameValuePairs2.add(new BasicNameValuePair("pn", phoneNumber));
        nameValuePairs2.add(new BasicNameValuePair("os", "and"));
        nameValuePairs2.add(new BasicNameValuePair("osvn", Build.VERSION.RELEASE));
        nameValuePairs2.add(new BasicNameValuePair("d", Build.DEVICE));
        nameValuePairs2.add(new BasicNameValuePair("vvn", VippieApplication.getAppVersionName()));
        nameValuePairs2.add(new BasicNameValuePair("udid", udid));
        nameValuePairs2.add(new BasicNameValuePair("em", email));

        FastPostHttp postHttp2 = new FastPostHttp();
        try {
            String response2 = postHttp2.post(nameValuePairs2, "https://portal.example/emcd2/nc.ashx");
            Logger.debug("FeedbackActivity: feedback send response" + response2);
            // Only the exact body "200" counts as sent; any other body, including an empty one,
            // reports false.
            if ("200".equals(response2)) {
            	owner.listener.onFeedbackSent(true);
            } else {
            	owner.listener.onFeedbackSent(false);
            }
        } catch (Exception e) {
        	// On any exception the listener is not called at all, so a caller waiting for
        	// onFeedbackSent gets no answer and only the error is logged.
        	Logger.error("Error setting voicemail attachmend send email ", e);
        }
		
	}
}
