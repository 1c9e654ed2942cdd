/*
 * Routes each app start. It finishes at once when key_extra is 1; otherwise it initializes the
 * application and storage, then sends a logged-out user to the intro on first run or to activation
 * or login, and a logged-in user to the tabbed dialer with the native action and share extras
 * forwarded. It finishes itself in every path except the one that opens the login screen.
 */
package com.calrevex.one;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calrevex.one.activation.ActivationLauncher;
import com.calrevex.one.registration.DeviceIdHelper;
import com.calrevex.one.registration.id.LoginActivity;
import com.calrevex.one.registration.intro.Intro;
import com.calrevex.one.util.NativeActionInterceptor;
import com.calrevex.one.util.ShareActionHelper;
import com.calrevex.one.util.StorageUtils;
import com.voipswitch.settings.AccountSettings;
import com.voipswitch.util.Logger;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Main extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Returns before any initialization when the intent asks to finish.
		if (shouldFinishFromIntent(getIntent()))
			return;

		VippieApplication.init();
		Logger.info("New device Id sip instance like: "
				+ DeviceIdHelper.getFormattedUuid());
		Logger.info("New device Id for reg: "
				+ DeviceIdHelper.getDeviceId(this));
		initAppState();

		AccountSettings settings = VippieApplication.getSettings();
		VippieApplication.getSettings().edit().flag("feedback_request_shown").save();

		if (!settings.isLoggedIn()) {
			if (!settings.isIntroShown()) {
				startActivity(new Intent(this, Intro.class));
				finish();
				return;
			}
			// Writes the startup marker file before the activation path is chosen.
			writeStartupMarker(this);
			ActivationLauncher activationLauncher = VippieApplication.getFeatures().getActivation();
			if (activationLauncher.isAvailable())  {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				activationLauncher.start(this);
				finish();
			}
			return;
		}

		if (settings.isVerified() == false) {
		}

		Intent intent = new Intent(this, DialerTabsActivity.class);
		Intent startIntent = getIntent();
		
		NativeActionInterceptor.forwardIntent(startIntent, intent);
		ShareActionHelper.copyShareExtras(startIntent, intent);	
		
		// A share launch starts the dialer with FLAG_ACTIVITY_NEW_TASK.
		if (ShareActionHelper.isShareIntent(startIntent))
		{
			Logger.info("Received share action in Main Activity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		startActivity(intent);
		finish();
	}

	private boolean shouldFinishFromIntent(Intent intent) {
		 
		boolean result = false;
		
		// Only key_extra value 1 finishes; a missing extra reads as 0 and continues.
		int from = intent.getIntExtra("key_extra", 0);
		
		switch (from) {
		
		case 1:			
			finish();
			result = true;
			break;			
		}
		return result;
	}

	protected void initAppState() {
		StorageUtils.initialize(this);
	}
	
	/**
	 * Overwrites the private file with fixed bytes, returning false if opening or writing throws
	 * and true otherwise.
	 */
	public static Boolean writeStartupMarker(Context c) {
		try {
			FileOutputStream fos = c.openFileOutput("vconlist",
					Context.MODE_PRIVATE);
			if (fos != null) {
				fos.write("error".getBytes());
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
}
