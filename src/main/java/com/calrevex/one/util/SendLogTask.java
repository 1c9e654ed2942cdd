/*
 * Runs one log send as an AsyncTask. The progress dialog is shown first, collecting and mailing
 * run on a background thread, and then the dialog is dismissed and a toast shown on the main
 * thread. The value stored as recipient goes to sendMail as the sender, which becomes the
 * reply-to. The value stored as subject becomes the mail body.
 */
package com.calrevex.one.util;

import android.content.Context;
import android.os.AsyncTask;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.voipswitch.util.Logger;

import java.io.InputStream;
import java.util.ArrayList;

class SendLogTask extends AsyncTask<ArrayList, Object, Boolean> {
	
	final LogCollector collector;
	private String recipient;
	private String subject;
	
	@Override
	protected void onPreExecute() {
		Context context = VippieApplication.getContext();
		collector.showProgress(context);
	}

	@Override
	protected Boolean doInBackground(ArrayList... params) {
		return collectAndSend(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		onSent(result);
	}
	
	public SendLogTask(LogCollector collector, String recipient, String subject) {
		super();
		this.collector = collector;
		this.recipient = recipient;
		this.subject = subject;
	}
	
	protected Boolean collectAndSend(ArrayList... args) {
		Boolean result;
		Logger.info("Started log collecting...");
		
		try
		{
			// Any exception while starting logcat or gathering the logs makes the result false.
			InputStream appLogStream = collector.runLogcat(args);
			InputStream sysLogStream = collector.requestStoredLog(); 
			
			Logger.info("Log collected");
			// The logcat output is passed first, so it gets the report header, and the stored log
			// is copied raw; false selects the recipients list.
			result = collector.sendMail(appLogStream, sysLogStream, recipient, subject, false);
		}
		catch (Exception e)
		{
			Logger.error(e);
			result = false;
		}
		return result;
	}
	
	protected void onSent(Boolean result) {
		collector.dismissProgress();
		// Unboxing is safe because collectAndSend always returns a non-null Boolean.
		if (result)
		{
			collector.showToast(R.string.log_sent_message);
		}
		else
		{
			collector.showToast(R.string.log_error_message);
		}
	}
}
