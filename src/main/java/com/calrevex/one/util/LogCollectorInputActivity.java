/*
 * Shows a title-less input form with email and description fields, prefilling the email from the
 * application settings and handing this activity and both fields to a SendClickListener on the
 * send button. saveSender passes an address to the settings' setLogSenderEmail.
 */
package com.calrevex.one.util;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.calrevex.one.BaseActivity;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.voipswitch.util.Logger;

/**
 * Activity responsible for collecting input data for logs sending. 
 */
public class LogCollectorInputActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before setContentView because requestWindowFeature must be called before content is
		// added, otherwise the platform throws.
		configureWindow();

		setContentView(R.layout.log_input_dialog);
		
		EditText emailInput = (EditText)findViewById(R.id.email);
		
		String s = getSavedSender();
		
		Logger.verbose("Saved sender: " + s);
		
		emailInput.setText(s);
		
		EditText descriptionInput = (EditText)findViewById(R.id.description);
		
		Button sendBtn = (Button)findViewById(R.id.send_btn);

		sendBtn.setOnClickListener(new SendClickListener(this,emailInput,descriptionInput));
	}
	
	private void configureWindow() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Low-density screens also pan the window to keep the focused field visible; on every
		// screen the keyboard starts hidden.
		if (metrics.densityDpi == DisplayMetrics.DENSITY_LOW) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		} else {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	private static String getSavedSender() {
		String s = VippieApplication.getSettings().getLogSenderEmail();
		return s;
	}
	
	static void saveSender(String sender) {
		VippieApplication.getSettings().setLogSenderEmail(sender);
	}
}
