/*
 * Offers window and power helpers for showing an activity over the lock screen. The static methods
 * act on the activity passed to them, while isKeyguardLocked uses the activity given to the
 * constructor. showOverLockscreen wakes the screen briefly and sets window flags so the activity
 * appears while locked and keeps the screen on while visible.
 */
package com.calrevex.one.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;

/**
 * The helper class containing methods for over lockscreen showing, screen wake, keyguard dismiss. 
 */
@SuppressWarnings("deprecation")
public class ScreenHelper {

	/** The activity. */
	private Activity activity;

	/**
	 * Instantiates a new screen helper.
	 *
	 * @param activity the activity
	 */
	public ScreenHelper(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Show activity over lockscreen.
	 *
	 * @param activity the activity
	 */
	public static void showOverLockscreen(Activity activity)
	{
		acquireWakeLock(activity);
		Window win = activity.getWindow();
		win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		win.addFlags(0x00200000);
		win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Acquire wake lock.
	 *
	 * @param activity the activity
	 */
	public static void acquireWakeLock(Activity activity)
	{
		PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire. The 500 ms timeout releases the
		// lock by itself, so no release call is needed, and FLAG_KEEP_SCREEN_ON keeps the screen
		// lit afterwards.
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
		wl.acquire(500);
	}

	/**
	 * Dismiss keyguard.
	 *
	 * @param activity the activity
	 */
	public static void dismissKeyguard(Activity activity) {
		// The flag takes effect when the window is shown; a secure keyguard still asks for
		// credentials.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	/**
	 * Checks if keyguard is locked.
	 *
	 * @return true, if is keyguard locked
	 */
	public boolean isKeyguardLocked() {
		KeyguardManager keyguardManager = null;
		boolean result = false;
		try {
			keyguardManager = (KeyguardManager) activity.getSystemService(Activity.KEYGUARD_SERVICE);
			// Any failure, including a missing service, is reported as not locked.
			result = keyguardManager.inKeyguardRestrictedInputMode();
		} catch (Exception e) {}
		return result;
	}
}
