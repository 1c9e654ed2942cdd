/*
 * Counts down the activation wait, writing the remaining time into the fragment's countdown label
 * each tick and setting the fragment's step tracker to state 3 when the time runs out or
 * cancelTimer is called.
 */
package com.calrevex.one.registration.core;

import android.os.CountDownTimer;

class ActivationCountdownTimer extends CountDownTimer{
	final NumberInputFragment fragment;
	
	public ActivationCountdownTimer(NumberInputFragment fragment, long totalMillis, long intervalMillis) {
		super(totalMillis, intervalMillis);
		this.fragment = fragment;
	}
	
	public void cancelTimer(){
		cancel();
		fragment.stepTracker.setState(3);
	}
	
	@Override
	public void onFinish() {
		fragment.stepTracker.setState(3);
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		fragment.countdownLabel.setText(formatTime((int)(millisUntilFinished/1000)));
	}
	
	/**
	 * Formats whole seconds as zero-padded mm:ss, e.g. 9 gives "00:09" and 75 gives "01:15";
	 * onTick truncates milliseconds, so 59900 ms shows "00:59".
	 */
	private String formatTime(int seconds){
		String result;
		
		if(seconds < 60){
			result = seconds < 10 ? "00:0" + seconds : "00:" + seconds;
		}
		else{
			Integer minutes = Integer.valueOf(seconds/60);
			result = (minutes.intValue() < 10 ? "0" + minutes + ":" : minutes + ":");
			Integer secondsInt = Integer.valueOf(seconds%60);
			result += secondsInt.intValue() < 10 ? "0" + secondsInt : secondsInt;
		}
		
		return result;
	}
}
