/*
 * Splash screen that initializes the application, shows the current splash layout, and sends
 * message 0 to SplashHandler after 3000 ms. A touch removes that message and starts Main at once.
 * launchMainActivity is synchronized and checks isFinishing, so a call after finish does nothing.
 */
package com.calrevex.one.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.calrevex.one.BaseActivity;
import com.calrevex.one.Main;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.splash.SplashEventManager;

public class SplashActivity extends BaseActivity
{
	private Handler delayHandler = new SplashHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		VippieApplication.init();

		showSplashLayout();

		delayHandler.sendEmptyMessageDelayed(0, 3000);
	}

	protected void showSplashLayout()
	{
		setContentView(SplashEventManager.currentLayoutOrDefault());
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Removing the queued message first keeps the delayed handler from acting after the
			// touch has already launched Main.
			delayHandler.removeMessages(0);

			launchMainActivity();
		}

		return super.onTouchEvent(event);
	}
	
	final synchronized void launchMainActivity()
	{
		if (!isFinishing())
		{
			startActivity(new Intent(this, Main.class));
			finish();
		}
	}
	
}
