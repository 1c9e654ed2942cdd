// Stand-in for Google Play services common (com.google.android.gms.common.GooglePlayServicesUtil):
// the stand-in maps need no services, so they are always available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		// This stub always gives SUCCESS, unlike Google Play services, which reports services that
		// are missing or out of date.
		return ConnectionResult.SUCCESS;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode,
			DialogInterface.OnCancelListener cancelListener) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services error " + errorCode)
				.setOnCancelListener(cancelListener)
				.create();
	}
}
