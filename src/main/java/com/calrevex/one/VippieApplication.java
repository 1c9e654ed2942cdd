/*
 * Central process-wide hub: one Application instance whose static fields hold shared state for
 * connectivity, SIP registration, call routing, push handoff and foreground tracking. The
 * constructor stores the context and onCreate runs init, which builds the registration scheduler,
 * CPU wake lock, image cache and Wi-Fi locks; shutdown undoes these and exitApplication wraps it
 * with SIP and notification teardown. Registration goes through triggerRegister or forceRegister,
 * which attach receivers and post to the MessageScheduler; registerSipAccount checks settings,
 * registers and then forwards any push intent held in pendingPushIntent. Call requests run from
 * handleUri or the call methods through route and host resolution, then by mode to a chooser
 * dialog or makeCall. Most getters return library singletons under several alias names.
 */
package com.calrevex.one;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.calrevex.one.callslog.CallsLog;
import com.calrevex.one.contacts.ContactsRepository;
import com.calrevex.one.contacts.PhoneLabelHelper;
import com.calrevex.one.dialer.DialerActivity;
import com.calrevex.one.features.FeatureManager;
import com.calrevex.one.features.FeatureProvider;
import com.calrevex.one.messages.BaseMessageActivity;
import com.calrevex.one.messages.MessagesActivity;
import com.calrevex.one.messages.MessagesRepository;
import com.calrevex.one.messages.XmppListenerRegistrar;
import com.calrevex.one.push.PushCodes;
import com.calrevex.one.push.PushHelper;
import com.calrevex.one.push.VippiePushReceiver;
import com.calrevex.one.push.c2dm.PushSettings;
import com.calrevex.one.service.CpuWakeLock;
import com.calrevex.one.service.xmpp.NullXmppService;
import com.calrevex.one.service.xmpp.XmppService;
import com.calrevex.one.service.xmpp.core.XmppController;
import com.calrevex.one.settings.CallthroughActivity;
import com.calrevex.one.settings.SettingsHost;
import com.calrevex.one.settings.SettingsManagerImpl;
import com.calrevex.one.sip.CallsStateHolder;
import com.calrevex.one.sip.ContactRoutes;
import com.calrevex.one.sip.ParkingSipCall;
import com.calrevex.one.sip.SipManager;
import com.calrevex.one.sip.SipServersManager;
import com.calrevex.one.util.NotificationHelper;
import com.calrevex.one.util.RegistrationScheduler;
import com.calrevex.one.util.StorageUtils;
import com.calrevex.one.util.StringUtils;
import com.calrevex.one.util.WifiLockHelper;
import com.voipswitch.callslog.CallsLogStore;
import com.voipswitch.contacts.AppContext;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactEntry;
import com.voipswitch.jni.NativeLibrariesLoader;
import com.voipswitch.logstore.LogStorage;
import com.voipswitch.settings.AccountSettings;
import com.voipswitch.data.CallEntry;
import com.voipswitch.messages.MessageStore;
import com.voipswitch.sip.CallException;
import com.voipswitch.sip.SipCallsListener;
import com.voipswitch.sip.SipAccount2;
import com.voipswitch.sip.SipManagerException;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.LogSink;
import com.voipswitch.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Android creates this once per process; because appContext is assigned in the constructor, every
 * static helper below depends on that instance existing.
 */
public class VippieApplication extends Application {
    
	/**
	 * Set by setCallthroughAccess and cleared by clearLastNumber, which finishIfNotDialer also
	 * calls after a call is placed.
	 */
	private static String lastNumber;
	
	/**
	 * Written directly by setForeground and recomputed by updateForeground; foregroundListener is
	 * told of the new value.
	 */
	private static boolean foreground;
	private static ConnectionStateListener foregroundListener;
	
	/**
	 * cancelAlertDialog cancels this dialog only when it is non-null.
	 */
	private static AlertDialog alertDialog;
	/**
	 * Guards init and shutdown so each runs once per cycle; needsRestart reports its inverse.
	 */
	private static boolean initialized;
	/**
	 * Consumed by shutdown, which resets the database once and clears the flag.
	 */
	private static boolean reconnectPending;
	/**
	 * Consumed by shutdown, which starts Main in a new task once and clears the flag.
	 */
	private static boolean launchMainPending;
	/**
	 * Read and written only through the synchronized isAppRunning and setAppRunning;
	 * registerIfPossible does nothing while it is false.
	 */
	private static boolean appRunning;
	static Context appContext;
	private static String cachedPackageName;
	/**
	 * Created at the end of onCreate; triggerRegister, forceRegister, forceUnregister,
	 * startRegistration and stopRegistration all post to it, so they need onCreate to have
	 * finished.
	 */
	static MessageScheduler registrationController;
	private static AssetManager assetManager;
	/**
	 * Non-null only between init and shutdown; cancelRegistration and scheduleRegistration do
	 * nothing while it is null.
	 */
	static RegistrationScheduler registrationScheduler;
	/**
	 * Single worker thread, shut down with shutdownNow in onTerminate.
	 */
	static ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Non-null only while registered, so registerConnectionReceiver registers at most one
	 * receiver.
	 */
	private static ConnectivityReceiver connectionReceiver;
	private static boolean exitRequested = false;
	/**
	 * Push intent held until SIP registration; checkPendingPushMessages takes and clears it under
	 * pushLock.
	 */
	private static Intent pendingPushIntent;
	/**
	 * screenOn is forced true by setForeground(true) and combined with the active-call check in
	 * computeForeground; setAutoReregister(false) also cancels any scheduled registration.
	 */
	static boolean screenOn, autoReregister=false;
	
	/**
	 * closeLogStorage sets both of these to null.
	 */
	private static LogSink logger;
	private static LogStorage logStorage;
	/**
	 * Created by init and released then cleared by shutdown.
	 */
	static CpuWakeLock backgroundService;
	
	public static void setReconnectPending(boolean pending) {
	    reconnectPending = pending;
	}
	
	public static void setLaunchMainPending(boolean pending) {
	    launchMainPending = pending;
	}
	/**
	 * computeForeground treats a non-null active call here as foreground, whatever the screen
	 * state.
	 */
	static CallsStateHolder callStateTracker = new CallsStateHolder();
	static int counter = 0;
	private static XmppListenerRegistrar messageHelper = new XmppListenerRegistrar();
	/**
	 * When true, a SIP URI with action 1 is called directly even with call-through enabled;
	 * handleUri clears it after that call.
	 */
	private static boolean pendingSipCall = false;
	private static String numberKey = "number!@#";
	
	/**
	 * Held while the pending push intent is read and cleared, so two callers cannot both take the
	 * same intent.
	 */
	private static Object pushLock = new Object();
	
	/**
	 * Listens for screen off, screen on and user present; registered by triggerRegister and
	 * unregistered by shutdown.
	 */
	private static BroadcastReceiver screenStateReceiver = new ScreenStateReceiver();
	
	/**
	 * Requires only a non-empty username and password; registerSipAccount also demands a server
	 * and a positive port.
	 */
	public static boolean isRegisterPossible() {
	    SettingsHost settings = getSettings();
	    String user = settings.getUsername();
	    String pw = settings.getPassword();
	    
	    boolean userValid = !StringUtils.isEmpty(user);
	    boolean passwordValid = !StringUtils.isEmpty(pw);
	    
	    boolean registerPossible = userValid && passwordValid;
	    
	    Logger.debug(String.format("registerPossible: %b userValid: %b passwordValid: %b", registerPossible, userValid, passwordValid));
	    
	    return registerPossible;
	}
	
	public static boolean isAutoRegisterPossible() {
	    // Uses the logged-in flag from settings, not whether credentials are present.
	    boolean possible = getSettings().isLoggedIn();
	    Logger.debug(String.format("autoRegisterPossible: %b", possible));
	    return possible;
	}
    
    public static void setAutoReregister(boolean autoReregisterFlag) {
        Logger.info("Auto reregister set to : "+autoReregisterFlag);
        autoReregister=autoReregisterFlag;
        // Only turning the flag off acts at once, cancelling a scheduled registration; turning it
        // on just stores the flag.
        if(!autoReregisterFlag && registrationScheduler!=null) {
            cancelRegistration();
        }
    }
    
    public static boolean isInternetConnected() {        
        try {
            ConnectivityManager conMgr =
                (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conMgr.getActiveNetworkInfo();
            
            // A null active network means no connection and falls through to false.
            if (info != null) {
                NetworkInfo.State state = info.getState();
                boolean isConnected = info.isConnected();
                boolean isAvailable = info.isAvailable();
                
                Logger.debug(String.format("Internet connection state: %s connected: %b available: %b", 
                    state, isConnected, isAvailable));
                
                // All three must hold: state CONNECTED, isConnected and isAvailable.
                return (state == NetworkInfo.State.CONNECTED && isConnected && isAvailable);
            }
        }
        catch (Exception e) {
            Logger.error("Error while checking internet connection availability: "+e);
        }
        
        return false;
    }
    
    public static boolean isWifiConnected() {
        try {
            ConnectivityManager conMgr =
                (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conMgr.getActiveNetworkInfo();
            // Only the network type is checked, not whether it is connected; with no active
            // network the call on null throws and the catch returns false.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        catch (Exception e) {
            Logger.error("Error while checking internet connection availability: "+e);
        }
        
        return false;
    }
    
    public static boolean isMobileConnected() {
        // Unlike the two checks above there is no try block, so exceptions from the system service
        // reach the caller.
        ConnectivityManager conMgr =
            (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMgr.getActiveNetworkInfo();
        
        // True only for a connected network of the mobile type.
        return ((info != null && info.isConnected()) && (info.getType() == ConnectivityManager.TYPE_MOBILE));
    }
    
    /**
     * Register if internet connection is available
     * and other conditions are satisfied.
     */
    static void registerIfPossible(boolean forceUnregister) {
        
        boolean appRunning = isAppRunning();
        boolean internetConnectionAvailable = isInternetConnected();
        
        Logger.debug(String.format("Register if possible appRunning:%b internetConnectionAvailable:%b", 
            appRunning, internetConnectionAvailable));
        
        // While the app is not marked running nothing is registered or scheduled.
        if (appRunning) {
            // Connectivity is queried again here rather than using the logged value.
            if (isInternetConnected()) {
                // The unregister is posted before triggerRegister posts its own registration
                // message.
                if (forceUnregister) {
                	Logger.debug("Forced unregister before registering");
                    forceUnregister();
                }
                
                triggerRegister();
            }
            
            else {
                // Offline: registration is scheduled with a delay of 30 * 1000 = 30000 and isRetry
                // false.
                scheduleRegistration(30 * 1000, false);
            }
        }
    }
	
	public VippieApplication() {
		super();
		// The log sink is set before anything else logs.
		Logger.setSink(new LogSink());
		Logger.info("VippieApplication()");
		// Assigned before onCreate, so static helpers used during onCreate already have a context.
		appContext = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Native libraries are loaded first, before anything that may call into them.
		NativeLibrariesLoader.loadLibraries(getContext());
		Logger.info("VippieApplication.onCreate()");
		init();
		StorageUtils.initialize(this);
		// Auto re-registration starts enabled on every process start.
		setAutoReregister(true);
		initExceptionReporter();
		VippieDatabase.open(this);
		// Created last; registration calls made before this line would find a null controller.
		registrationController = new MessageScheduler();
	}
	
	/**
	 * Synchronized and guarded by initialized; called from onCreate and restart, and repeat calls
	 * do nothing until shutdown clears the flag.
	 */
	public static synchronized void init() {
	    if (!initialized) {
	        initialized = true;
	        initRegistrationScheduler();
	        initBackgroundService();
	        initImageLoader();
	        
	        WifiLockHelper.acquireWifiLocks(appContext);
	    }
	}
	
	/**
	 * Sets up the image loader with an LRU memory cache sized by getCacheSizeBytes.
	 */
	private static void initImageLoader() {
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(appContext)
			.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(getCacheSizeBytes()))
			.build();
		
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
	}
	
	private static int getCacheSizeBytes() {
	    // Megabytes to bytes: 19 MB gives 19 * 1024 * 1024 = 19922944 bytes.
	    return getCacheSizeMb() * 1024 * 1024;
	}
	
	/**
	 * Reads the memory class in megabytes from ActivityManager; any Throwable falls back to 10 MB.
	 */
	private static int getCacheSizeMb() {
	    int cacheSizeMb;
	    
		try {
			final ActivityManager am = ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE));
	    	final int memoryClass = am.getMemoryClass();
	    	Logger.verbose("VippieApplication memoryClass: "+Integer.toString(memoryClass));
	    	cacheSizeMb = heapSizeFromMemoryClass(memoryClass);
	    	Logger.verbose("VippieApplication memoryClass using custom heap size: "+Integer.toString(cacheSizeMb));
		}
		catch (Throwable t) {
			
			Logger.verbose("Main memoryClass: error using default size 10");
			cacheSizeMb = 10;
		}
		
		return cacheSizeMb;
	}
	
	private static int heapSizeFromMemoryClass(int memoryClass) {
	    // Integer division truncates toward zero. A memory class of 64 gives (64 - 25) / 2 = 19
	    // MB and 32 gives 3 MB. A memory class of 26 or less gives the minimum of 1 MB.
	    return Math.max(1, (memoryClass - 25) / 2);
	}
	
	/**
	 * Reverses init under the same lock: receivers and log storage first, then the scheduler
	 * (which cancels pending registration), Wi-Fi locks and wake lock.
	 */
	public static synchronized void shutdown() {
	    if (initialized) {
	        initialized = false;
	        unregisterScreenReceiver();
	        closeLogStorage();	        
            stopRegistrationScheduler();
            
            WifiLockHelper.releaseWifiLocks();
            stopBackgroundService();
            
            if (reconnectPending) {
                reconnectPending = false;
                VippieDatabase.reset();
            }
            
            if (launchMainPending) {
                launchMainPending = false;
                Intent mainIntent = new Intent(appContext, Main.class);
                // NEW_TASK is needed because the activity is started from the application context
                // rather than an activity.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(mainIntent);
            }
	    }
	}
	
	private static void initBackgroundService() {
	    // Created only once; a second init keeps the existing wake lock.
	    if (backgroundService == null) {
            backgroundService = new CpuWakeLock(getContext());
        }
	}
	
	private static void stopBackgroundService() {
	    if (backgroundService != null) {
	        backgroundService.release();
	        backgroundService = null;
	    }
	}
	
	private static void initRegistrationScheduler() {
	    if (registrationScheduler == null) {
	        registrationScheduler = new RegistrationScheduler(getContext());
	        // RegisterRetryListener receives the scheduler's callbacks.
	        registrationScheduler.setListener(new RegisterRetryListener());
	    }
	}
	
	private static void stopRegistrationScheduler() {
	    if (registrationScheduler != null) {
	        cancelRegistration();
	        registrationScheduler = null;
	    }
	}
	
	private void initExceptionReporter() {
		// The tracker is obtained first; the parser is attached only if the default uncaught
		// handler is already an ExceptionReporter, otherwise nothing changes.
		EasyTracker.getInstance(appContext);
		
		Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
	    if (uncaughtExceptionHandler instanceof ExceptionReporter) {
	        ExceptionReporter exceptionReporter = (ExceptionReporter)uncaughtExceptionHandler;
	        exceptionReporter.setExceptionParser(new ExceptionDescriptionParser());
	    }
	}
	
	@Override
	public void onLowMemory() {
	    super.onLowMemory();
	    
	    Logger.error("VippieApplication.onLowMemory()");
	    
	    // The memory cache is cleared only when the loader was initialised.
	    if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
	    	com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
	    }
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		Logger.info("VippieApplication.onTerminate()");
		// Teardown order: running flag off, connection receiver, SIP close and listener removal,
		// database, geolocation, executor, then the controller's looper.
		setAppRunning(false);
		unregisterConnectionReceiver();
		SipAccount2 sip = getSipManager();
		sip.close();
		sip.removeListener(sipListener);
		VippieDatabase.closeDatabase();
		getFeatures().getGeolocation().stop();
		try {
			// An exception from shutdownNow is ignored so teardown continues.
			executor.shutdownNow();
		}
		catch (Exception e) {
			
		}
		if (registrationController != null) {
			MessageScheduler controller = registrationController;
			controller.quitLooper();
		}
	}
	
	public static Context getContext() {
		return appContext;
	}
	
	public static String getCachedPackageName() {
    	// Filled lazily; after NameNotFoundException it stays null and the next call tries again.
    	if (cachedPackageName == null) {
    		PackageManager packages = appContext.getPackageManager();
			try {
				PackageInfo packageInfo = packages.getPackageInfo(appContext.getPackageName(), 0);
				cachedPackageName = packageInfo.packageName;
			} catch (PackageManager.NameNotFoundException e) {
				Logger.error("VippieApplication: cannot generate package name", e);
			}
    	}

		return cachedPackageName;
	}
	
	public static SipAccount2 getSipManager() {
		return SipManager.getInstance();
	}
	
	public static FeatureProvider getFeatures() {
		return FeatureManager.getInstance();
	}
	
	public static XmppService getXmppConnection() {
		// Always returns the NullXmppService instance.
		return NullXmppService.getInstance();
	}
	
	public static SettingsHost getSettings() {
		return SettingsManagerImpl.getInstance();
	}
	public static void reloadSettings() {
	    // Drops the settings singleton so the next getSettings builds it afresh.
	    SettingsManagerImpl.resetInstance();
	}
	
	public static ContentResolver getResolver() {
		return appContext.getContentResolver();
	}
	
	public static AppContext getContactsCache() {
		return ContactsRepository.getInstance();
	}
	
	public static MessageStore getMessageStore() {
		return MessagesRepository.getInstance();
	}
	
	public static CallsLogStore getCallsLog() {
		return CallsLog.getInstance();
	}

	// The names below are the ones other screens call these objects by.
	public static VippieApplication getInstance() {
		// The cast holds because the constructor stores this instance in appContext.
		return (VippieApplication) appContext;
	}

	public boolean isRegistered() {
		// Reports the settings logged-in flag, not live SIP registration state.
		return getSettings().isLoggedIn();
	}

	public static VippieApplication getAppState() {
		return getInstance();
	}

	/**
	 * True after shutdown, until init runs again.
	 */
	public boolean needsRestart() {
		return !initialized;
	}

	public static void restart() {
		// If already initialised, init does nothing and only the registration is triggered.
		init();
		triggerRegister();
	}

	public static SettingsHost getAccount() {
		return getSettings();
	}

	public static SipAccount2 getCore() {
		return getSipManager();
	}

	public static SipAccount2 getServiceManager() {
		return getSipManager();
	}

	public static SipAccount2 getSipService() {
		return getSipManager();
	}

	public static AccountSettings getAccountSettings() {
		return getSettings();
	}

	public static AppContext getAppContext() {
		return getContactsCache();
	}

	public static AppContext getContactStore() {
		return getContactsCache();
	}

	public static AppContext getContactsManager() {
		return getContactsCache();
	}

	public static MessageStore getThreadManager() {
		return getMessageStore();
	}

	public static XmppService getXmppService() {
		return getXmppConnection();
	}

	/**
	 * Created once at class load and shared by every caller of getXmppController.
	 */
	private static final XmppController xmppController = new XmppController();

	public static XmppController getXmppController() {
		return xmppController;
	}
	
	public static void dialNumber(String phoneNumber) {
		// The number is percent-decoded before becoming a tel URI; NEW_TASK is required because
		// the application context starts the activity.
		Intent dial = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", Uri.decode(phoneNumber), null));
		dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(dial);
	}
	
	public static void clearLastNumber() {
		lastNumber = null;
	}
	
	/**
	 * A contact with id 0 or more and a non-blank name supplies the name; otherwise defaultValue
	 * is returned, unless it is null, in which case the contact entry's URI user is used, or null
	 * without an entry. Example: contact id -1 with default "123" gives "123".
	 */
	public static String resolveDisplayName(Contact contact, String defaultValue) {
		String displayName = defaultValue;
		
	    // take display name from contact
		if (contact != null && contact.getId() >= 0 && contact.getDisplayName() != null && !contact.getDisplayName().trim().equals("")) {
		    displayName = contact.getDisplayName();
		}
		else if (displayName == null) {
		    // take name from contact entry
			ContactEntry entry = contact.getEntry();
			if (entry != null) {
				displayName = entry.getUri().getUser();
			}
			else {
				displayName = null;
			}
		}
		
		return displayName;
	}
	
	public static String getDisplayName(Contact contact, String defaultValue) {
		return resolveDisplayName(contact, defaultValue);
	}
	
	public static String getDeviceId2() {
    	// Reads the device id from TelephonyManager, which on Android requires phone-state
    	// permission.
    	return ((TelephonyManager)appContext.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
    }
	
	public static String getContactDisplayName(String phone) {
		String name;
		
		// A null or empty phone gives the localised default contact name; otherwise the contact
		// lookup runs with the phone as fallback name.
		if (!isEmptyString(phone)) {
			Contact contact = getContactsCache().findContact(phone, true);
			name = VippieApplication.resolveDisplayName(contact, phone);
		}
		else {
			name = VippieApplication.getContext().getString(R.string.contact_name_default);
		}
		
		return name;
	}
	
	public static String normalizeNumber(String phoneNumber) {
		// Keeps only '+' and digits: "+1 (555) 010-0199" becomes "+15550100199"; a null number
		// throws NullPointerException.
		return phoneNumber.replaceAll("[^+0-9]", "");
	}

	/**
	 * Action 0 dispatches by scheme, 1 places a call, 2 opens a chat; other values do nothing. An
	 * invalid URI shows a toast and stops.
	 */
	public static void handleUri(Context context, com.voipswitch.util.Uri uri, int action) {
		
		uri.normalize();
		if (uri == null || !uri.isValid()) {
			Toast.makeText(appContext, R.string.empty_number_error, Toast.LENGTH_LONG).show();
			return;
		}
		
		switch (action) {
		case 0:
			Logger.debug("Uri in handle number"+uri +"Action default");
			// With call-through enabled, action 0 uses call-through on the user part whatever the
			// scheme.
			if (SettingsManagerImpl.getInstance().isCallthruEnabled()) {
				startCallthrough(appContext, uri.getUser());
			} else {
				dispatchUri(context, uri);
			}
			break;
		case 1:
			if (isSipUri(uri)) {
				// A SIP URI is called directly unless call-through is enabled and no pending SIP
				// call is flagged.
				if (!SettingsManagerImpl.getInstance().isCallthruEnabled()  || VippieApplication.pendingSipCall) {
					placeCall(context, (SipUri) uri);
					VippieApplication.pendingSipCall = false;
				} else {
					startCallthrough(appContext, uri.getUser());
				}
			} else {
				// A non-SIP URI can only go through call-through; without it the action is logged
				// as unsupported.
				if (SettingsManagerImpl.getInstance().isCallthruEnabled()) {
					startCallthrough(appContext, uri.getUser());
				} 
				else {					
					logUnsupportedAction(action, uri);
				}
			}
			break;
		case 2:
			// Action 2 treats the URI as a SipUri and resolves its route and host before opening
			// the chat.
			openChatForUri(context, (SipUri) uri);
			break;
		}
	}

	private static boolean isSipUri(com.voipswitch.util.Uri uri) {
		// Exact, case-sensitive match; a null scheme gives false.
		return "sip".equals(uri.getScheme());
	}
	
	private static void dispatchUri(Context context, com.voipswitch.util.Uri uri) {
		String scheme = uri.getScheme();
		// URIs without a scheme are ignored silently.
		if (scheme == null) {
			return;
		}
		
		if (isSipUri(uri)) {
			placeCall(context, (SipUri) uri);
		}
		else if (scheme.equals("xmpp")) {
			openChatIntent(context, uri);
		}
		else {
			logUnsupportedAction(0, uri);
		}
	}
	
	private static void logUnsupportedAction(int action, com.voipswitch.util.Uri uri) {
		Logger.error(String.format("Can't perform action %d for uri: %s", action, uri));
	}
	
	public static SipUri asSipUri(SipUri uri) {
		return uri;
	}
	
	public static SipUri addHostToUri(SipUri sipUri) {
		String server;
		String phone = sipUri.getUser();
		// Users starting with "950msg" or equal to "750" go to the configured SIP server; every
		// other number gets a server from SipServersManager.
		if (phone.startsWith("950msg") || phone.equals("750")) {
				server = getSettings().getSipServer();
		}
		else {
			server = SipServersManager.resolveServer(phone);
		}
		
		Logger.debug("VippieAplication added host:"+server+"for number: "+sipUri.getDisplayName()+"for user: "+sipUri.getUser());
		// The result is whatever SipUri.withHost returns for the chosen server.
		return SipUri.withHost(sipUri, server);
	}
	
	public static SipUri resolveCallUri(SipUri uri) {
		// Passes false, so only the contact route table can change the user part.
		return resolveUriForCall(uri, false);
	}
	
	public static SipUri resolveUriForCall(SipUri uri, boolean consideringSimSettings) {
	    SipUri resUri = uri;
		ContactRoutes routes = getSipManager().getContactRoutes();

		// A route for the user wins: the user is replaced with the routed number and host, display
		// name and parameters are kept.
		if (routes.hasRoute(resUri.getUser())) {
			String resolvedPhone = routes.getRoute(resUri.getUser());
			
			resUri = SipUri.create(resolvedPhone, resUri.getHost(), resUri.getDisplayName(), resUri.getParameters());
		}		
		else {
			String phone = resUri.getUser();
			// Without a route, and only when SIM settings are considered, the user gets an "int"
			// prefix, e.g. "4420" becomes "int4420"; the "950msg" and "750" users are never
			// prefixed.
			if (!phone.startsWith("950msg") && !phone.equals("750")) {
				if (consideringSimSettings) {
					resUri = SipUri.create("int"+phone, resUri.getHost(), resUri.getDisplayName(), resUri.getParameters());
				}
			}
		}
		
		return resUri;
	}

	private static void placeCall(Context context, SipUri uri) {
		// Calls from here always get route and host resolution.
		placeVippieCall(context, uri, true);
	}
	
	public static void placeVippieCall(Context context, SipUri uri, boolean callPlaceFromDialer) {
		SipAccount2 sipManager = getSipManager();
		SettingsHost settings = getSettings();
		
		if (isCallingEnabled()) {
			// Only dialer-originated calls are re-resolved; otherwise the URI is used as given.
			if (callPlaceFromDialer) {
				Logger.debug("VippieAplication makeCall with handle as vippie");
				Logger.debug("VippieApplication calling server: "+ uri.getHost());
				uri = addHostToUri(resolveCallUri(uri));
				Logger.debug("VippieApplication calling server changed if needed: "+uri.getHost());
			}
			try {
				// The default-call setting picks the path: 0 shows the chooser dialog, 1 and 2
				// call makeCall with false and true; any other value does nothing.
				switch (settings.getDefaultCall()) {
				case 0:
					showCallModeDialog(context, uri);
					break;
					
				case 1:
					sipManager.getCallManager().makeCall(uri, false);
					break;
					
				case 2:
					sipManager.getCallManager().makeCall(uri, true);
					break;
				}
			}
			catch (CallException e) {
			}
		}
		else {
			Toast.makeText(appContext, R.string.regstate_default_error, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The TLS transport keeps its secure session data in the settings' cache file; its folder is
	 * made here, before the stack starts with TLS.
	 */
	public static void prepareTls() {
		File cacheFile = getSettings().getCacheFile(appContext);
		Logger.info("VippieApplication secure transport cache: " + cacheFile);
	}

	public static boolean isCallingEnabled() {
		// Returns true unconditionally, so every caller takes its calling branch.
		return true;
	}
	
	/**
	 * Like placeVippieCall, but the mode comes from the caller and route and host resolution are
	 * always applied.
	 */
	public static void callWithMode(Context context, SipUri uri, int mode) {
		SipAccount2 sipManager = getSipManager();
		getSettings();
		
		if (isCallingEnabled()) {
			Logger.debug("VippieApplication calling server: "+uri.getHost() + "user: "+uri.getUser());
			uri = addHostToUri(resolveCallUri(uri));
			Logger.debug("VippieApplication calling server changed if needed: "+uri.getHost()+ "user: "+uri.getUser() + "displayname: "+uri.getDisplayName());
			try {
				switch (mode) {
				case 0:
					showCallModeDialog(context, uri);
					break;
					
				case 1:
					sipManager.getCallManager().makeCall(uri, false);
					break;
					
				case 2:
					sipManager.getCallManager().makeCall(uri, true);
					break;
				}
			}
			catch (CallException e) {
			}
		}
		else {
			Toast.makeText(appContext, R.string.regstate_default_error, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Applies only the host, not the route table, and has no calling-enabled check; after a mode 1
	 * or 2 call the calling activity is finished unless it is the dialer, while mode 0 leaves it
	 * open.
	 */
	public static void callWithModeAndFinish(Context context, SipUri uri, int mode) {
		SipAccount2 sipManager = getSipManager();
		getSettings();
		
			Logger.debug("VippieApplication calling server: "+uri.getHost() + "user: "+uri.getUser());
			uri = addHostToUri(uri);
			Logger.debug("VippieApplication calling server changed if needed: "+uri.getHost()+ "user: "+uri.getUser() + "displayname: "+uri.getDisplayName());
			try {
				switch (mode) {
				case 0:
					showCallModeDialog(context, uri);
					break;
					
				case 1:
					sipManager.getCallManager().makeCall(uri, false);
					finishIfNotDialer(context);
					break;
					
				case 2:
					sipManager.getCallManager().makeCall(uri, true);
					finishIfNotDialer(context);
					break;
				}
			}
			catch (CallException e) {
			}
	}
	
	/**
	 * Host resolution only, always makeCall with false, no dialog.
	 */
	public static void callUri(Context context, SipUri uri) {
       SipAccount2 sipManager = getSipManager();
	
	    if (isCallingEnabled()) {
			uri = addHostToUri(uri);
			try {
				sipManager.getCallManager().makeCall(uri, false);				
			}
			catch (CallException e) {
			}
		}
		else {
			Toast.makeText(appContext, R.string.regstate_default_error, Toast.LENGTH_LONG).show();
		}
    }

	private static void openChatIntent(Context context, com.voipswitch.util.Uri uri) {
		Intent chatIntent = new Intent(context, MessagesActivity.class);
		// Without NEW_TASK the context must be an Activity, since Android refuses to start
		// activities from other contexts without that flag.
		chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		BaseMessageActivity.setAddressExtra(chatIntent, uri.getDisplayName());
		BaseMessageActivity.setTypeExtra(chatIntent, CallEntry.typeOf(uri));
		context.startActivity(chatIntent);
	}
	
	private static void openChatForUri(Context context, SipUri uri) {
		// Chats resolve route and host exactly as calls do.
		openChat(context, addHostToUri(resolveCallUri(uri)));
	}
	
	public static void openChat(Context context, com.voipswitch.util.Uri uri) {
		Intent chatIntent = new Intent(context, MessagesActivity.class);
		// NEW_TASK lets any context start the chat; unlike openChatIntent the login extra is also
		// set from the URI user.
		chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		BaseMessageActivity.setAddressExtra(chatIntent, uri.getDisplayName());
		BaseMessageActivity.setTypeExtra(chatIntent, CallEntry.typeOf(uri));
		BaseMessageActivity.setLoginExtra(chatIntent, uri.getUser());
		context.startActivity(chatIntent);
	}
	
	@SuppressWarnings("deprecation")
	private static void finishIfNotDialer(Context context) {
		// lastNumber is cleared even when the context is not an Activity.
		clearLastNumber();
		if (context instanceof Activity) {
			Activity activity = (Activity)context;
			if (!(activity instanceof DialerActivity)) {
				activity.finish();
			}
		}
	}
	
	private static void showCallModeDialog(final Context context, final SipUri uri) {
		// Translucent, title-less dialog; each button listener receives the URI and the dialog.
		final Dialog callmodeDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		callmodeDialog.setContentView(R.layout.callmode_dialog);
		
		TextView dialogTitle = (TextView)callmodeDialog.findViewById(R.id.dialog_title_custom);
		dialogTitle.setText(R.string.callmode_dialog_title);
		
		ImageButton audioButton = (ImageButton)callmodeDialog.findViewById(R.id.callmode_dialog_audio);
		audioButton.setOnClickListener(new SipUriDisableListener(uri, callmodeDialog));
		
		ImageButton videoButton = (ImageButton)callmodeDialog.findViewById(R.id.callmode_dialog_video);
		videoButton.setOnClickListener(new SipUriEnableListener(uri, callmodeDialog));
		
		callmodeDialog.show();
	}
	
	public static void startContactAction(Context context, Contact contact, int action) {
		handleContact(context, contact, action);
	}

	public static void startUriAction(Context context, com.voipswitch.util.Uri uri, int action) {
		handleUri(context, uri, action);
	}

	public static void showNumberChooser(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
		showItemsDialog(context, title, items, listener);
	}

	public static void handleContact(Context context, Contact contact, int action) {
		// A null contact is logged and ignored.
		if (contact == null) {
			Logger.error("VippieApplication handleContact error: no contact");
			return;
		}
		
		handleContactSelection(context, contact, action, toContactType(action));
	}
    public static void handleContactSelection(Context context, Contact contact, int action, int type) {
		// Several matching URIs open a chooser; with one or none the first URI of the type is
		// used, and nothing happens when none comes back.
		int contacts = PhoneLabelHelper.countMatches(contact, type);
		
		if (contacts > 1) {
			showContactChooser(context, contact, action);
		}
		else {
			com.voipswitch.util.Uri uri = PhoneLabelHelper.firstUriOfType(contact, type);
			if (uri != null) {
				handleUri(context, uri, action);
			}
		}
	}
	
	private static void showContactChooser(Context context, Contact contact, int action) {
		PhoneLabelHelper phones = new PhoneLabelHelper();
		// Labels are loaded for the same type as the match count, so chooser positions line up
		// with the helper passed to PhoneNumberChoiceListener.
		phones.loadLabels(context, contact, toContactType(action));
		
		String title = contact.getDisplayName();
		
		PhoneNumberChoiceListener phoneListener = new PhoneNumberChoiceListener(phones, context, action);
		showItemsDialog(context, title, phones.getLabels(), phoneListener);
	}
	
	public static int toContactType(int action) {
		int type;
		
		// Action 2 (chat in handleUri) maps to type 3; every other action maps to type 1.
		switch (action) {
		case 2:
			type = 3;
			break;
		default:
			type = 1;
			break;
		}
		
		return type;
	}
	
	public static void showItemsDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		// The listener is given the index of the tapped item.
		builder.setItems(items, listener);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public static boolean triggerRegister() {
		Logger.warn("Sip trigering register");
		
		// Receivers are attached first; the scheduled registration is cancelled so a timer does
		// not start a second attempt alongside the posted one.
		registerConnectionReceiver();
        registerScreenReceiver();
    	cancelRegistration();
		// Always reports true to the caller regardless of outcome.
		registrationController.postRegistrationState(false);
		
		return true;
	}
	
	static void cancelRegistration() {
	    // The field is read once into a local so it is used consistently even if shutdown nulls it
	    // meanwhile.
	    RegistrationScheduler scheduler = registrationScheduler;
	    if (scheduler != null) {
	        scheduler.cancelRegistration();
	    }
	}
	
	static void scheduleRegistration(long time, boolean isRetry) {
	    RegistrationScheduler scheduler = registrationScheduler;
	    if (scheduler != null) {
            scheduler.scheduleRegistration(time, isRetry);
        }
	}
	
	public static boolean forceRegister() {
		// Unlike triggerRegister this skips the screen receiver and cancelling, and posts true.
		registerConnectionReceiver();
		registrationController.postRegistrationState(true);
		return true;
	}
	
	private synchronized static void registerConnectionReceiver() {
		try {
			if (connectionReceiver == null) {
				Logger.debug("VippieApplication connection receiver registering");
				connectionReceiver = new ConnectivityReceiver(getContext());
		    	IntentFilter connectionFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		    	appContext.registerReceiver(connectionReceiver, connectionFilter);
		    	Logger.debug("VippieApplication connection receiver registered");
			}
		}
		catch (Exception e) {
			// A failed registration leaves the field null so the next call tries again.
			connectionReceiver = null;
			Logger.error("VippieApplication error registering connection receiver: "+e);
		}
	}
	
	private synchronized static void unregisterConnectionReceiver() {
		try {
			if (connectionReceiver != null) {
				appContext.unregisterReceiver(connectionReceiver);
				Logger.debug("VippieApplication connection receiver unregistered");
			}
		}
		catch (Exception e) {
			Logger.error("VippieApplication error unregistering connection receiver: "+e);
		}
		
		// Cleared even when unregistering threw, so a later registerConnectionReceiver creates a
		// fresh receiver.
		connectionReceiver = null;
	}
	
	static synchronized void openSipManager(boolean autoRegister)  {
		Logger.debug("Handling sipManager open...");
		try {
			SipAccount2 sip = getSipManager();
			// The auto-register flag and listener are set before open, so events raised by open
			// reach sipListener.
			sip.getAutoRegister().set(autoRegister);
			sip.addListener(sipListener);
			sip.open(autoRegister);
		}
		catch (SipManagerException e) {
			Logger.error("Opening sip manager error: "+e);
		} 
	}
	
	private static void closeSipManager() {
		Logger.info("Handling sipManger close...");
		SipAccount2 sip = getSipManager();
		sip.close();
		sip.removeListener(sipListener);
	}
	
	static synchronized void registerSipAccount() {
		 
		Logger.debug("Handling sipManager registration...");
		SettingsHost settings = getSettings();
		
		String user = settings.getUsername();
		String password = settings.getPassword();
		String proxy = settings.getSipServer();
		int port = settings.getSipPort();
		
		boolean userProvided = !isEmptyString(user);
		boolean passwordProvided = !isEmptyString(password);
		boolean proxyProvided = !isEmptyString(proxy);
		// A port counts as provided only when greater than zero.
		boolean portProvided = isValidPort(port);
		
		if (userProvided && passwordProvided && proxyProvided && portProvided) {
			Logger.info(String.format(
					"User - userProvided: %b passwordProvided: %b proxyProvided: %b portProvided: %b - registration proceed", 
					userProvided, passwordProvided, proxyProvided, portProvided));
		}
		else {
			Logger.info(String.format(
					"User - userProvided: %b passwordProvided: %b proxyProvided: %b portProvided: %b - registration aborted", 
					userProvided, passwordProvided, proxyProvided, portProvided));
			// Any missing field aborts without registering or forwarding push intents.
			return;
		}
		
		try {
			if (getSipManager() != null) {
				getSipManager().register();
			}
			
			// Reached only when register did not throw; a SipManagerException skips the pending
			// push.
			checkPendingPushMessages();
		}	
		catch (SipManagerException e) {
			Logger.warn("Error while registering", e);
		}
	}
	
	public static void checkPendingPushMessages() {
	    Intent forwardMessage = null;
	    Logger.debug("VippieApplication: checkForPendingPushMessages()");
	    
	    synchronized (pushLock) {
            if (hasPendingPushIntent()) {                
                Logger.debug("VippieApplication: starting pending push intent.");
                
                forwardMessage = getPendingPushIntent();
                setPendingPushIntent(null);
            }
        }
        
        // The intent is dispatched outside the lock so activity starts and call parking do not
        // hold it.
        if (forwardMessage != null) {
            String key = PushHelper.getKey(forwardMessage);
            
            // Call invites park an incoming call instead of starting the intent; missed calls add
            // a call listener and then start it; anything else is just started.
            if (PushCodes.isCallInvite(key)) {
                scheduleIncomingPushCall(forwardMessage);
            }
            else if (PushCodes.isMissedCall(key)) {
                schedulePushCallEvent(forwardMessage);
                
                getContext().startActivity(forwardMessage);
            }
            else {
                getContext().startActivity(forwardMessage);
            }
        }
	}
	
	private static void scheduleIncomingPushCall(Intent pushIntent) {
	    String contactId = PushHelper.getContactId(pushIntent);
        
        SipUri uri = buildPushCallUri(pushIntent);
        
        String contentType = PushHelper.getContentType(pushIntent);
        
        boolean isVoice = PushCodes.isVoiceCode(contentType);
        
        // The parked call carries the push URI, 0, the contact id and a voice flag derived from
        // the content type.
        ParkingSipCall sipCall = new ParkingSipCall(uri, 0, contactId, isVoice);
        
        try {
            getSipManager().getCallManager().parkIncomingCall(sipCall);
        }
        catch (CallException e) {
            Logger.error("VippieApplication error scheduling incoming push call: "+e);
        }
	}
	
	private static void schedulePushCallEvent(Intent pushIntent) {
	    try {
	        SipUri uri = buildPushCallUri(pushIntent);
            SipCallsListener event = createPushCallEvent(pushIntent, uri);
	        
            getSipManager().getCallManager().addCallListener(event);
        }
        catch (CallException e) {
            Logger.error("VippieApplication error scheduling incoming push call: "+e);
        }
	}
	
	private static SipCallsListener createPushCallEvent(Intent pushIntent, SipUri uri) {
	    // One EndCallListener per push URI, added to the call manager by schedulePushCallEvent.
	    SipCallsListener event = new EndCallListener(uri);
	    return event;
	}

    private static SipUri buildPushCallUri(Intent pushIntent) {
	    String callerAddress = PushHelper.getCallLink(pushIntent);
	    String callerNumber = PushHelper.getDisplayNumber(pushIntent);
	    
	    String callerDispName = SipServersManager.addPlusPrefix(callerNumber);
        
        // The user is the push's call link, the host the configured SIP server, the display name
        // the number after addPlusPrefix, with empty parameters.
        SipUri uri = SipUri.create(callerAddress, getSettings().getSipServer(), callerDispName, "");
        
        Logger.debug(String.format("VippieApplication call push info address:%s callerDispName:%s uri:%s", 
            callerAddress, callerDispName, uri));
        
        return uri;
	}
	
	/**
	 * These accessors lock the class, separately from pushLock.
	 */
	private synchronized static boolean hasPendingPushIntent() {
		return pendingPushIntent != null;
	}
	
	public synchronized static Intent getPendingPushIntent() {
    	return pendingPushIntent;
    }
    
    public synchronized static void setPendingPushIntent(Intent intent) {
        pendingPushIntent = intent;
    }

	/***
     * Forces unregister
     */
    public static void forceUnregister() {
    	registrationController.postUnregister();
    }
    
    public static void startRegistration() {
         registrationController.postResetDelayed();
    }

	private static boolean isValidPort(int port) {
		// Zero and negatives are rejected; no upper bound is checked.
		return port > 0;
	}
	
	public static void cancelAlertDialog() {
		if (alertDialog != null) {
			try {
				alertDialog.cancel();
			}
			catch (IllegalArgumentException e) {
			    Logger.debug("Alert dialog was canceled before");
			}
		}
	}
	
	public static void startCallthrough(Context context, String phoneNumber) {
	    CallthroughActivity.placeCall(context, phoneNumber);
	}
	
	private static boolean isEmptyString(String s) {
		// Only null and "" count as empty; whitespace is non-empty.
		return s == null || s.equals("");
	}

	public static void sendHandlerMessage(int what, Object... args) {
		// The message uses what 6, puts the caller's code in arg1 and the argument array in obj
		// for ToastHandler.
		Message m = handler.obtainMessage(6, what, 0, args);
		handler.sendMessage(m);
	}
	
	/**
	 * Raw, shared list; add and remove are synchronized, but getPendingNumbers returns the live
	 * list itself.
	 */
	private static ArrayList pendingNumbers = new ArrayList();
	
	/**
	 * One shared instance, so the add and remove calls on the SIP manager act on the same object.
	 */
	protected static final SipStateListener sipListener = new SipStateListener();

	protected static ToastHandler handler = new ToastHandler();

	public static void exit()
	{
	    exitApplication(false);
	}
	
	public static void exitApplication(boolean isAppExit) {
		Logger.debug("Application exit");
		// Exit order: receiver, flags, pending push, running flag, SIP, notifications, activities,
		// then shutdown.
		unregisterConnectionReceiver();
		setExitRequested(false);
		if (hasPendingPushIntent()) {
			setPendingPushIntent(null);
		}
		setAppRunning(false);
		shutdownSip();
		// All notifications are cancelled only when isAppExit is false; the pending notification
		// is always cancelled.
		if (!isAppExit) {
		    NotificationHelper.cancelAllNotifications(appContext);
		}
		NotificationHelper.cancelPendingNotification(appContext);
		closeAllActivities();
		shutdown();
	}
	
	public static void closeAllActivities() {
		Logger.debug("Closing all activities");
		Intent finishIntent = new Intent("com.calrevex.one.FINISH");
		// Reaches any receiver registered for this action.
		appContext.sendBroadcast(finishIntent);
	}

	public static void stopRegistration() {
	    registrationController.postRelease();
	}
	
	static void shutdownSip()
	{
		closeSipManager();
	}
	public static synchronized void setAppRunning(boolean appRunningParam) {
		appRunning = appRunningParam;
	}

	public static synchronized boolean isAppRunning()
	{
		return appRunning;
	}
	
	/**
	 * Keeps the access number a call-through call is dialled through as the last number.
	 */
	public static void setCallthroughAccess(String access) {
		lastNumber = access;
	}

	/**
	 * Set when the process was started by the boot receiver: the app then runs in the background,
	 * so connection changes re-register it. No screen opened SIP, so the app's SIP listener (which
	 * registers once the service is ready and retries failures) and the connection receiver are
	 * joined here.
	 */
	public static void setStartedOnBoot(boolean startedOnBoot) {
		setAppRunning(startedOnBoot);
		getSipManager().addListener(sipListener);
		registerConnectionReceiver();
	}
	
	public static void setNumberKey(String key) {
		numberKey = key;
	}
	
	/**
	 * Returns "" when the package lookup fails.
	 */
	public static String getAppVersionName() {
		String appVersion = "";
		try {
			Context context = VippieApplication.getContext();
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			Logger.warn(e);
		}
		return appVersion;
	}
	
	public static void setExitRequested(boolean exitRequest) {
	    if(exitRequest) {
	        exitRequested=true;
	    }
	    else {
	        exitRequested=false;
	    }
	}
	
	public static boolean isExitRequested() {
		return exitRequested;
	}
	
	public static void enablePush() {
		// Enabling stores the flags first and then refreshes push registration.
		PushSettings.setEnabled(getContext(), true);
		VippiePushReceiver.setEnabled(getContext(), true);
		VippiePushReceiver.refreshPushRegistrationState(getContext(), true);
	}
	public static void disablePush() {
		// Disabling refreshes while push is still enabled, then clears the flags.
		VippiePushReceiver.refreshPushRegistrationState(getContext(), false);
		PushSettings.setEnabled(getContext(), false);
		VippiePushReceiver.setEnabled(getContext(), false);
	}
	
	public static void resetRegistration() {
		// Posts a release, then a fresh registration through triggerRegister.
		stopRegistration();
		triggerRegister();
	}

	public static ArrayList getPendingNumbers() {
		return pendingNumbers;
	}
	
	public static synchronized void addPendingNumber(String number) {
		pendingNumbers.add(number);
	}
	
	public static synchronized void removePendingNumber(String number) {
		pendingNumbers.remove(number);
	}
	
	public static boolean getForeground() {
		return foreground;
	}

	public static void setForeground(boolean fg) {
		foreground = fg;
		
		// Foreground implies the screen is on; a false value leaves screenOn unchanged.
		if (foreground) {
		    screenOn = true;
		}
		
		Logger.info(String.format("Application set foreground:%b screenOn:%b", foreground, screenOn));
		
		// The listener is told even when the value did not change.
		notifyForeground(fg);
	}
	
	public static void updateForeground() {
	    // Example: foreground true, screen off, no call gives false, and the listener is told
	    // false.
	    boolean newForeground = computeForeground(foreground);
	    
	    Logger.info(String.format("VippieApplication update foreground:%b prevForeground:%b", newForeground, foreground));
	    
	    // Listeners are notified only when the computed value differs.
	    if (foreground != newForeground) {
	        foreground = newForeground; 
	        notifyForeground(foreground);
	    }
	}
	
	private static boolean computeForeground(boolean statementBasedForeground) {
	    boolean activeCall = callStateTracker.getActiveCall() != null;
        // Foreground needs the stored state and the screen on, or any active call.
        boolean foreground = (statementBasedForeground && screenOn) || activeCall;
        
        Logger.info(String.format("VippieApplication check foreground:%b (baseForegroundState:%b screenOn:%b activeCall:%b)",
                foreground, statementBasedForeground, screenOn, activeCall));
        
        return foreground;
	}

	private static void notifyForeground(boolean foreground) {
		// Read into a local so a concurrent setForegroundListener cannot swap it between check and
		// call.
		ConnectionStateListener listener = foregroundListener;
    	if (listener != null) {
    		listener.onStateChanged(foreground);
    	}
    }
	
	public static void setForegroundListener(ConnectionStateListener listener) {
    	foregroundListener = listener;
    }
	
	private static void registerScreenReceiver() {
	    IntentFilter filter = new IntentFilter();
	    filter.addAction(Intent.ACTION_SCREEN_OFF);
	    filter.addAction(Intent.ACTION_SCREEN_ON);
	    filter.addAction(Intent.ACTION_USER_PRESENT);
	    
	    // Registration errors are logged and leave the receiver unregistered.
	    try {
            appContext.registerReceiver(screenStateReceiver, filter);
        }
        catch (Exception e) {
            Logger.error("VippieApplication error registering screen state receiver: "+e);
        }
	}
	
	private static void unregisterScreenReceiver() {
	    try {
            appContext.unregisterReceiver(screenStateReceiver);
        }
        catch (Exception e) {
            Logger.error("VippieApplication error unregistering screen state receiver: "+e);
        }
	}
	
	public synchronized static void closeLogStorage() {
	    // The field is emptied before closing, so getLogStorage returns null while close runs.
	    LogStorage storage = logStorage;
	    logStorage = null;
	    logger = null;
	    
	    if (storage != null) {
            try {
                storage.close();
            }
            catch (Exception e) {
                Logger.error("VippieApplication error closing log storage : "+e);
            }
        }
	}
	
	public synchronized static LogStorage getLogStorage() {
        return logStorage;
    }
	
	public static AssetManager getAssetManager() {
		// Fetched once and reused.
		if (assetManager == null) {
			assetManager = appContext.getAssets();
		}
		
		return assetManager;
	}

	public static void setPendingSipCall(boolean pendingSipCall) {
		// Consumed by the next action 1 SIP call in handleUri.
		VippieApplication.pendingSipCall = pendingSipCall;
	}

}
