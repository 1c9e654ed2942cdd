package com.calrevex.one;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.calrevex.one.ui.UiEvent;
import com.voipswitch.util.Logger;

import java.lang.reflect.Field;

public abstract class BaseActionBarActivity extends android.support.v7.app.ActionBarActivity implements UiEvent {

	/**
	 * This is a reference to shared helper between BaseActionBarActivity instances.
	 */
	private static PendingCallback sharedHelper;

	/**
	 * Receiver that determines whether this activity should be finished.
	 */
	private final FinishRequestReceiver finishReceiver = new ActivityFinishRequest(this);
	
	/**
	 * Helper that calls activity finish listeners after its owner activity has finished.
	 */
	private CallbackDispatcher finishHelper = new CallbackDispatcher();
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean result;
			
		switch (menuItem.getItemId()) {
			case android.R.id.home:
				finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(menuItem);
		}
		
		return result;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Forces sHasPermanentMenuKey to false through reflection so the overflow menu is shown; a
		// failure is only logged.
		hideMenuButtonHack();
		// Pans instead of resizing, and keeps the keyboard hidden when the window opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		
		dismissSharedDialog();
		
		// Paired with detach in onDestroy.
		finishReceiver.attach(this);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        
        // Set activity title
		setActionBarTitle(getTitleText());
	}
	
	/**
	 * This method returns the string that will be used as activity title
	 * @return the title, or null to keep the current one
	 */
	public abstract String getTitleText();

	
	private void hideMenuButtonHack(){

	    try {
	        ViewConfiguration config = ViewConfiguration.get(this);
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	        if (menuKeyField != null) {
	            menuKeyField.setAccessible(true);
	            menuKeyField.setBoolean(config, false);
	        }
	    } catch (Exception e) {
	    	Logger.warn("Error on hardwareMenuButton hack");
	    }
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Detaches before super.onDestroy so the activity is still valid for unregisterReceiver.
		finishReceiver.detach();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Finish listeners run only when the pause comes from finishing, not from being
		// backgrounded.
		if (isFinishing()) {
			finishHelper.notifyListeners(this);
		}
				
		VippieApplication.setForeground(false);
	}
	
	@Override
	protected void onResume() {
		// The foreground flag is set before super.onResume; onPause clears it after super.
		VippieApplication.setForeground(true);
		super.onResume();
	}
		
	
	/**
	 * A null title keeps the current one.
	 */
	public void setActionBarTitle(String title) {
		if (title != null) {
			getSupportActionBar().setTitle(title);
		}
	}
	
	/**
	 * Lets the activity decide whether its finish request receiver
	 * gets registered. Default implementation returns true.
	 * 
	 * @param requestReceiver the receiver asking
	 * @return true if the receiver may be registered
	 */
	protected boolean allowFinishRequest(FinishRequestReceiver requestReceiver) {
		return true;
	}
	
	public static void dismissSharedDialog() {
		PendingCallback sharedHelper = BaseActionBarActivity.sharedHelper;
		if (sharedHelper != null) {
			sharedHelper.execute();
		}
	}

}
