/*
 * Foreground Android service that hosts the SIP stack. onStartCommand either updates the
 * foreground notification or queues an INIT message on a dedicated HandlerThread. INIT, DEINIT and
 * FINISH requests are therefore handled one at a time, off the main thread, by ServiceHandler.
 * init acquires Wi-Fi locks, registers the deinit broadcast receiver, creates and initializes the
 * PjsipManager stack, starts audio and posts a broadcast. deinit undoes this and replays an INIT
 * that was deferred while a DEINIT was queued. The synchronized scheduling methods coordinate
 * through the handler's queued messages and the initPending flag, and bound clients receive the
 * AudioServiceImpl binder.
 */
package com.calrevex.one.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.service.audio.AudioServiceImpl;
import com.calrevex.one.service.audio.PjsipManager;
import com.calrevex.one.service.audio.SipException;
import com.calrevex.one.util.ForegroundNotifier;
import com.voipswitch.media.audio.AudioDevice;
import com.voipswitch.util.Logger;

public class SipService extends Service {

	private final AudioServiceImpl binder = new AudioServiceImpl();
	private HandlerThread handlerThread = null;

	/**
	 * Set when an INIT arrives while a DEINIT is queued; deinit consumes it to schedule the
	 * deferred INIT, and scheduleDeinit clears it.
	 */
	private boolean initPending;

	private ForegroundNotifier notificationHelper;

	/**
	 * Static, so the locks belong to the process rather than to one service instance; each is
	 * created in acquireWifiLocks only while its field is null.
	 */
	private static WifiManager.WifiLock wifiFullLock;
	private static WifiManager.WifiLock wifiFullHighPerfLock;
	private BroadcastReceiver receiver;
	private ServiceHandler handler;

    /**
     * Action listened for by DelayReceiver, which is registered during init; createDeinitIntent
     * carries the requested delay as the int "delay" extra.
     */
    static final String deinitAction = SipService.class.getName() + ".SERVICE_DEINIT";
	/**
	 * Private action that marks a start intent as a notification update rather than an init
	 * request.
	 */
	private final static String showNotificationAction = SipService.class.getName() + ".SHOW_NOTIFICATION";

	private AudioDevice audioDevice;

	public static Intent createDeinitIntent(int delay){
		Intent intent = new Intent(SipService.deinitAction);
		intent.putExtra("delay", delay);
		return intent;
	}

	/**
	 * Packs the notification fields into extras and routes them through startService, so the
	 * update is applied in onStartCommand; null strings and a null bundle are left out.
	 */
	public static void startNotification(Context context, int iconResId, String title, String text,
										   String tickerText, String activity, int activityFlags,
										   Bundle activityExtras) {
    	Intent intent = new Intent(context, SipService.class);
    	intent.setAction(showNotificationAction);
    	
    	intent.putExtra("icon_res_id", iconResId);
    	if(title != null)		intent.putExtra("title", title);
    	if(text != null)		intent.putExtra("text", text);
    	if(tickerText != null)	intent.putExtra("ticker_text", tickerText);
    	if(activity != null)	intent.putExtra("activity", activity);
    	
    	intent.putExtra("activity_flags", activityFlags);
    	
    	if(activityExtras != null)	intent.putExtra("activity_extras", activityExtras);
    	
    	context.startService(intent);
	}
	
	private void showNotification(Intent intent) {
		try {
			// A missing icon extra falls back to the inactive icon.
			int    iconResId    = intent.getIntExtra("icon_res_id", R.drawable.icon_inactive);
			String title       = intent.getStringExtra("title");
			String text        = intent.getStringExtra("text");
			String tickerText  = intent.getStringExtra("ticker_text");
			String activity		= intent.getStringExtra("activity");
			// With no activity extra, or an unknown class name, this throws; the catch logs it and
			// the notification stays unchanged.
			Class<?> activityClass = Class.forName(activity);
			int activityFlags	= intent.getIntExtra("activity_flags", 0);
			Bundle activityExtras	= intent.getBundleExtra("activity_extras");
			notificationHelper.startForegroundNotification(iconResId, title, text, tickerText, activityClass, activityFlags, activityExtras);

		} catch (Throwable e) {
			Logger.warn("SipService show notification error: " + e, e);
		}		
	}

	private void registerDeinitReceiver(){
		// The null check keeps repeated inits from registering a second receiver, and a failed
		// registration leaves the field null so a later init tries again.
		if (this.receiver == null) {
			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction(deinitAction);
				this.receiver = new DelayReceiver(this);
				this.registerReceiver(this.receiver, filter);
			} catch (Exception e) {
				Logger.error("SipService error while registering receiver");
				this.receiver = null;
			}
		}
	}

	private void unregisterDeinitReceiver() {
		if (this.receiver != null) {
			try {
				this.unregisterReceiver(this.receiver);
			} catch (Exception e) {
				Logger.error("SipService error while unregistering receiver");
			}
			// Cleared even when unregistering throws, so the next init registers a new receiver.
			this.receiver = null;
		}
	}

	@Override
    public synchronized void onCreate() {
		Logger.info("SipService: onCreate pid: " + android.os.Process.myPid());
		super.onCreate();
		notificationHelper = new ForegroundNotifier(this);
		String appName = getString(R.string.app_name);
		// Goes to the foreground at once with the inactive icon and empty text, before any INIT
		// has run.
		notificationHelper.startForegroundNotification(R.drawable.icon_inactive, appName, "", null, DialerTabsActivity.class, 0, null);
        // The previous default handler is captured and handed to LoggingExceptionHandler.
        installCrashHandler();

        // instantiate the handler thread
        if (this.handlerThread == null) {
        	handlerThread = new HandlerThread("SipServiceThread",android.os.Process.THREAD_PRIORITY_DEFAULT);
        	handlerThread.start();
        }

        // Bound to the worker thread's looper, so scheduled INIT, DEINIT and FINISH messages run
        // there in queue order.
        handler = new ServiceHandler(this, handlerThread.getLooper());

    }

	// Handler messages: 1 = INIT, 2 = DEINIT, 3 = FINISH
	private synchronized void scheduleInit(){

		// A new start request cancels a queued FINISH, so the service is not finished right after
		// being asked to start.
		if (handler.hasMessages(3)) {
			Logger.debug("SipService removed FINISH requests");
			handler.removeMessages(3);
		}
		// An INIT sent now would run before a delayed DEINIT, which would then tear the new stack
		// down; for example, with DEINIT queued at 5000 ms, an INIT at 1000 ms is deferred and
		// replayed by deinit.
		if (handler.hasMessages(2)){
			initPending = true;
			Logger.debug("SipService INIT will be scheduled after pending DEINIT will be finished");
		}else{
			handler.sendEmptyMessage(1);
		}

	}

	synchronized void scheduleDeinit(int delay){
		Logger.debug("SipService scheduling DEINIT - delay:" + delay);
		// A stop request overrides any INIT still deferred behind an earlier DEINIT.
		initPending = false;
		// Only one DEINIT is queued at a time, so a second request does not change the first
		// request's delay.
		if (!handler.hasMessages(2)) {
			handler.sendEmptyMessageDelayed(2, delay);
			Logger.debug("SipService scheduled DEINIT");
		}else{
			Logger.error("SipService DEINIT already scheduled");
		}
	}

	final synchronized void scheduleFinish(){
		Logger.debug("SipService scheduling FINISH");
		// Complements scheduleInit: FINISH is skipped while an INIT is queued, just as a new INIT
		// removes a queued FINISH.
		if (!handler.hasMessages(1)) {
			handler.sendEmptyMessage(3);
			Logger.debug("SipService scheduled finish");
		}else{
			Logger.debug("SipService FINISH not scheduled because of pending INIT");
		}
	}

	private void installCrashHandler() {
    	Thread.UncaughtExceptionHandler originalExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new LoggingExceptionHandler(this, originalExceptionHandler));
    }

    private synchronized boolean isInited() {
    	// Reads PjsipManager's static state, so the answer is shared by every service instance in
    	// the process.
    	return PjsipManager.isInitialized();
    }

    @Override
	public void onDestroy() {
		Logger.verbose("SipService: onDestroy");
        // Quitting discards any messages still queued, including a pending INIT or DEINIT. The
        // join waits for a message that is already running on the thread.
        handlerThread.quit();
        try {
        	// A message already running on the worker thread finishes before teardown continues;
        	// an interrupt restores the flag and goes on without waiting further.
        	handlerThread.join();
        } catch (InterruptedException e) {
        	Thread.currentThread().interrupt();
        }
		// Runs after the worker thread has stopped, so this final deinit cannot overlap a message
		// being handled there.
		this.deinit();
		notificationHelper.stopForegroundNotification();
        handlerThread = null;
		super.onDestroy();
		Logger.verbose("SipService: onDestroy finished");
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.verbose("SipService: onBind: " + intent);
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.verbose("SipService: onUnbind: " + intent);
		return super.onUnbind(intent);
	}

	private boolean handleNotificationIntent(Intent intent) {
		if (intent != null) {
			String action = intent.getAction();

			if (SipService.showNotificationAction.equals(action)) {
				this.showNotification(intent);
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			Logger.verbose("SipService: onStartCommand: " + intent);
			// Notification intents are handled inline; anything else, including the null intent of
			// a sticky restart, queues an INIT.
			if (!this.handleNotificationIntent(intent)) {
				this.scheduleInit();
			}
		} catch (Exception e) {
			Logger.error("SipService: onStartCommand error: " + e);
		}
		// START_STICKY has the system recreate the service after it is killed, and the restart
		// comes back here to queue INIT again.
		return START_STICKY;
	}
	
	final void deinit() {
		try {
			// Wi-Fi locks are released before the inited check, so they are dropped even when the
			// stack never finished initializing.
			this.releaseWifiLocks();
			Logger.debug("SipService deiniting...");
			if (this.isInited()) {
				this.unregisterDeinitReceiver();
				this.release();
				Logger.debug("SipService deinited");
			} else {
				Logger.warn("SipService deinit skipped - service not inited");
			}
			// Replays the INIT deferred by scheduleInit, now that the previous stack has been
			// released.
			if (initPending){
				Logger.debug("SipService scheduling waiting INIT");
				initPending = false;
				this.scheduleInit();
			}
		} catch (Exception e) {
			Logger.error("SipService: Error while deiniting:" + e);
		}
	}

	final void init() {
		// Set before the inited check so PjsipManager always refers to the current service
		// instance.
		PjsipManager.setContext(this);
		try {
			// Repeated INITs do not rebuild the stack; they only post SERVICE_ALREADY_INITED.
			if (!this.isInited()) {
				Logger.verbose("SipService: Initializing...");
				this.acquireWifiLocks();
				registerDeinitReceiver();
				PjsipManager.createStack();
				PjsipManager.init(this.getApplicationContext());
				initAudio();
				Logger.info("SipService: Initialized");
				this.postBroadcast("com.calrevex.one.SERVICE_INITED");
			} else {
				Logger.warn("SipService: Already inited");
				this.postBroadcast("com.calrevex.one.SERVICE_ALREADY_INITED");
			}
		} catch (SipException e) {
			Logger.info(e);
		}
		Logger.verbose("SipService: Initializing - finished");
	}
	
	private void initAudio() {
		// One AudioDevice is kept per service instance and restarted on each init.
		if (audioDevice == null) {
			audioDevice = new AudioDevice(this);
		}	
		audioDevice.start();
	}

	private void postBroadcast(String broadcastName) {
		// The broadcast is posted to the worker thread's queue rather than sent inline.
		handler.post(new ActionBroadcaster(this, broadcastName));
	}

	private void release() {
		Logger.verbose("SipService: Releasing...");
		this.releaseAudio();
		try {
			PjsipManager.release();
		} catch (SipException e) {
			Logger.info(e);
		}
		// Push is turned off only when the settings say the user is no longer logged in.
		if (!VippieApplication.getSettings().isLoggedIn()) {
			VippieApplication.disablePush();
		}
		Logger.verbose("SipService: Releasing - finished");
	}
	
	private void releaseAudio() {
		if(audioDevice != null) {
			audioDevice.stop();
		}
	}
	
	
	private synchronized void acquireWifiLocks() {
	    	WifiManager wifiManager = (WifiManager) SipService.this.getSystemService(Context.WIFI_SERVICE);
	    	
	    	// If creating or acquiring a lock throws, its field is reset to null so a later init
	    	// tries again.
	    	if (wifiFullLock == null) {
	    		try {
	    			Logger.debug("SipService acquiring WIFI_MODE_FULL wifi lock...");
	    			wifiFullLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, VippieApplication.class.getSimpleName());
	    			if (!wifiFullLock.isHeld()) {
	    				wifiFullLock.acquire();
	    				Logger.debug("SipService WIFI_MODE_FULL wifi lock acquired");
	    			}
	    		} catch (Exception e) {
	    			Logger.error("SipService Error acquiring WIFI_MODE_FULL wifi lock: " + e);
	    			wifiFullLock = null;
	    		}	
	    	}
	    	if (wifiFullHighPerfLock == null) {
	    		try {
	    			Logger.debug("SipService acquiring WIFI_MODE_FULL_HIGH_PREF wifi lock...");
	    			wifiFullHighPerfLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, VippieApplication.class.getSimpleName());
	    			if (!wifiFullHighPerfLock.isHeld()) {
	    				wifiFullHighPerfLock.acquire();
	    				Logger.debug("SipService WIFI_MODE_FULL_HIGH_PREF wifi lock acquired");
	    			}    			
	    		} catch (Exception e) {
	    			Logger.error("SipService Error acquiring WIFI_MODE_FULL_HIGH_PREF wifi lock: " + e);
	    			wifiFullHighPerfLock = null;
	    		}
	    	}
	}
	
	private synchronized void releaseWifiLocks() {
	    	if (wifiFullLock != null) {
	    		try {
	        		// The field is cleared only after releasing a held lock, so a lock that is no
	        		// longer held keeps its field and is not recreated by acquireWifiLocks.
	        		if (wifiFullLock.isHeld()) {
	        			wifiFullLock.release();
	        			wifiFullLock = null;
	        			Logger.debug("SipService WIFI_MODE_FULL wifi lock released");
	        		}	    			
	    		} catch (Exception e) {
	    			Logger.error("SipService Error releasing WIFI_MODE_FULL wifi lock: " + e);
	    		}
	    	}
	    	
	    	if (wifiFullHighPerfLock != null) {
	    		try {
	        		if (wifiFullHighPerfLock.isHeld()) {
	        			wifiFullHighPerfLock.release();
	        			wifiFullHighPerfLock = null;
	        			Logger.debug("SipService WIFI_MODE_FULL_HIGH_PREF wifi lock released");
	        		}	    			
	    		} catch (Exception e) {
	    			Logger.error("SipService Error releasing WIFI_MODE_FULL_HIGH_PREF wifi lock: " + e);
	    		}
    		}
	}
}
