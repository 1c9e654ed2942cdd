/*
 * Defers an ACTION_SEND intent until the SIP account is registered. handleShareIntent creates a
 * waiting dialog and queues a request for ShareActionHandler. If the account is not registered,
 * waitForRegistration adds ShareRegistrationListener, which queues the request again after a
 * successful registration. The cycle ends when the callback fires or an error occurs; both paths
 * remove the listener. copyShareExtras separately forwards the stream and related extras to
 * another intent.
 */
package com.calrevex.one.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.calrevex.one.VippieApplication;
import com.voipswitch.sip.SipAccountListener;
import com.voipswitch.util.Logger;

/**
 * Share action helper is responsible for handling share intents
 *
 */
public class ShareActionHelper
{
	private Handler handler = new ShareActionHandler(this);

	private SipAccountListener registrationListener = new ShareRegistrationListener(this);

	private Context context;

	ShareReadyCallback callback;
	
	ProgressDialog progressDialog;

	public ShareActionHelper(Context context, ShareReadyCallback callback)
	{
		this.callback = callback;
		this.context = context;
	}

	/**
	 * Routing through the handler makes the registration check and the callback run on the
	 * handler's thread even when the request comes from a SIP listener callback.
	 */
	final void requestShare()
	{
		handler.sendEmptyMessage(ShareActionHandler.SHARE_ATTACH);
	}

	final void dismissShareProgress()
	{
		// Removes the listener unconditionally, even when it was never added, then closes the
		// dialog only if it is showing.
		removeRegistrationListener();
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}

	public void handleShareIntent(Intent shareIntent)
	{
		if (isShareIntent(shareIntent))
		{
			Logger.debug("ShareActionHelper: handleShareFromIntentIfProvided");
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("Waiting for registration");
			requestShare();
		}
	}

	/**
	 * Matches on the action alone, so only ACTION_SEND counts and the MIME type does not change
	 * the result.
	 */
	public static boolean isShareIntent(Intent intent)
	{
		String action = intent.getAction();
		String type = intent.getType();
		return Intent.ACTION_SEND.equals(action);
	}

	final void waitForRegistration()
	{
		Logger.debug("ShareActionHelper waiting until register");

		addRegistrationListener();

		// Checks again after adding the listener, so a registration that completes between the
		// handler's check and this point still triggers the share.
		if (VippieApplication.getSipManager().isRegistered())
			requestShare();
	};

	private void addRegistrationListener()
	{
		VippieApplication.getSipManager().addListener(registrationListener);
	}

	private void removeRegistrationListener()
	{
		VippieApplication.getSipManager().removeListener(registrationListener);
	}

	public static void copyShareExtras(Intent fromIntent, Intent toIntent)
	{
		String action = fromIntent.getAction();
		// A missing EXTRA_STREAM gives null, which is copied as is.
		Uri uri = (Uri) fromIntent.getParcelableExtra(Intent.EXTRA_STREAM);
		Logger.debug("ShareActionHelper: uri: " + uri);
		
		toIntent.setAction(action);
		toIntent.putExtra(Intent.EXTRA_STREAM, uri);
		toIntent.putExtra("extra_stream_forward", fromIntent.getStringExtra("extra_stream_forward"));
		// The attachment type defaults to -1 when the source intent lacks it.
		toIntent.putExtra("extra_stream_attachment_type", fromIntent.getIntExtra("extra_stream_attachment_type", -1));
	}
}
