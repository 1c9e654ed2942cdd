/*
 * Runs one plan request as an AsyncTask: doInBackground posts the list from buildParams through
 * CredentialsPostHttp to a fixed endpoint, and onPostExecute passes the reply to handleResult on
 * the UI thread. Subclasses name the method via getMethod and may extend buildParams or
 * handleResult; by default a non-empty reply goes to onSuccess and an empty one to onEmpty.
 */
package com.calrevex.one.features.plans.tasks;

import android.os.AsyncTask;

import java.util.LinkedList;
import java.util.List;

import com.calrevex.one.network.CredentialsPostHttp;
import com.calrevex.one.network.FastPostHttp;
import com.voipswitch.util.Logger;

import org.apache.http.message.BasicNameValuePair;

public abstract class PlansAsyncTask extends AsyncTask<Void, Void, String> {

	protected PlanCallback listener;

	public PlansAsyncTask(PlanCallback _listener) {
		listener = _listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		return sendRequest(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	protected List buildParams() {
		List allParams = new LinkedList();
		allParams.add(new BasicNameValuePair("m", getMethod()));
		return allParams;
	}

	protected String sendRequest(Void... params) {
		Logger.info("PlansAsyncTask start doInBackground()");

		FastPostHttp pstHttp = new CredentialsPostHttp();

		List allParams = buildParams();
		// A subclass returns null when it cannot build its parameters; "001" is then returned
		// without any network call.
		if (allParams == null) {
			return "001";
		}

		String url = "https://portal.plans.example/emcd2/pl.ashx";
		return pstHttp.post(allParams, url);
	}

	protected void handleResult(String result) {

		if (listener != null) {
			if (!result.equals("")) {
				listener.onSuccess(result);
			} else {
				listener.onEmpty(result);
			}
		}

	}

	protected abstract String getMethod();
}
