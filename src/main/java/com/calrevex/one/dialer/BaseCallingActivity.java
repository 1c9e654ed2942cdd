/*
 * Base activity for the in-call screens. It shows itself over the lock screen, registers a SIP
 * call listener on the account, and gives subclasses hooks for call events that only log, plus
 * helpers for wake lock, proximity lock, transfers and volume keys. Setup is deferred: onCreate
 * only prepares the lock-screen and proximity helpers, and the first gain of window focus runs
 * onFocusPrepare, onFocusReady and then setupCalls. onDestroy undoes this registration, asks the
 * balance source to refresh, and may call the application's exit routine when the screen was
 * opened from a push. The created and paused flags are static, so every instance shares them.
 */
package com.calrevex.one.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;

import com.calrevex.one.BaseActivity;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.balance.BalanceSource;
import com.calrevex.one.features.balance.RefreshEvent;
import com.calrevex.one.util.ScreenHelper;
import com.voipswitch.sip.SipAccount;
import com.calrevex.one.sip.SipAudioManager;
import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipCallListener;
import com.voipswitch.sip.SipConference;
import com.voipswitch.sip.SipException;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCallingActivity extends BaseActivity
{
    // DATA
    private static boolean activityCreated = false;
    /**
     * Set false in onResume and true in onPause; being static, all instances write the same flag.
     */
    private static boolean paused = true;

    /**
     * Static and shared by all instances. handleTransferIntent consumes it and clears it whether
     * or not a number arrived; onDestroy also clears it.
     */
    protected static SipCall pendingTransferCall;

    // Lock
    protected boolean startedInScreenLock;
    protected ScreenHelper screenLockHelper;

    // Services
    private SipAccount sipService;

    // Call service
    private SipAudioManager callManager;

    // Locks
    private PowerManager.WakeLock wakeLock;
    /**
     * Created in onCreate. enableProximityLock and disableProximityLock dereference it, so they
     * depend on onCreate having run.
     */
    private ProximityScreenController proximityLock;

    // Misc
    boolean listening;
    /**
     * True from onCreate until the first focus gain. This makes the focus hooks and setupCalls run
     * once per instance.
     */
    private boolean firstFocusPending;

    // Listeners
    private SipCallListener callsListener = new SipCallListenerBridge( this );
    /**
     * Handler() binds to the looper of the thread that constructs the activity, which is the main
     * thread. postCallsUpdate posts to it.
     */
    private Handler mainHandler;

    // Managed data
    List <SipCall> activeCalls;
    SipCall activeCall;
    /**
     * Used only by scheduleRestore.
     */
    Handler delayedHandler;


    // INITIALIZER

    {
        // The instance initializer runs before onCreate, so both handlers and an empty call list
        // exist before any callback. activeCall starts as null, meaning no call.
        mainHandler = new Handler();
        activeCalls = new ArrayList<SipCall>();
        activeCall = null;
        delayedHandler = new Handler();
    }

    // LIFECYCLE
    @Override
    public void onCreate( Bundle save )
    {
        Logger.verbose("Calling.onCreate()");

        activityCreated = true;

        super.onCreate(save);

        screenLockHelper = new ScreenHelper( this );
        // Sampled once at creation. NewCallingActivity reads it later to choose its view, even if
        // the keyguard has been dismissed since then.
        startedInScreenLock = screenLockHelper.isKeyguardLocked();
        ScreenHelper.showOverLockscreen( this );
        firstFocusPending = true;

        Logger.verbose( "BaseCallingActivity mStartedInScreenLock: " + startedInScreenLock );

        initProximityLock();
    }

    /**
     * Runs on the first focus gain. Until it finishes, getCallManager returns null, which is why
     * the volume-key handlers test for null.
     */
    protected void setupCalls()
    {
        requestCalls();

        initCallManager();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        // Only the first gain of focus after onCreate triggers setup. Later focus changes, such as
        // returning from a dialog, are ignored.
        if (hasFocus && firstFocusPending)
        {
            firstFocusPending = false;

            onFocusPrepare();

            // Setup
            onFocusReady();

            setupCalls();
        }
    }

    protected void onFocusPrepare(){}
    protected void onFocusReady() {}

    private void initProximityLock()
    {
        proximityLock = new ProximityScreenController(this);
    }

    protected void enableProximityLock()
    {
        proximityLock.setProximityLock(true);
    }

    protected void disableProximityLock()
    {
        proximityLock.setProximityLock(false);
    }

    /**
     * Registers the listener first, then asks the account for its calls using the same listener.
     * On SipException the activity finishes, but the listener stays registered until onDestroy
     * removes it.
     */
    protected void requestCalls()
    {
        sipService = VippieApplication.getSipManager().getAccount();
        sipService.addListener( callsListener );

        listening = true;

        try
        {
            sipService.requestCalls( callsListener );
        }
        catch (SipException exception)
        {
            Logger.warn("BaseCallingActivity requestCalls error: " + exception);

            finish();
        }

    }


    private void initCallManager()
    {
        callManager = VippieApplication.getSipManager().getAudioManager();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        paused = false;

        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // The proximity lock is turned off every time the activity pauses. NewCallingActivity
        // turns it back on in onResume and on each calls update when a call is active.
        disableProximityLock();

        paused = true;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        Logger.verbose("Calling.onDestroy()");

        // Release Locks
        releaseWakeLock();

        // Stop Listening
        if (sipService != null)
        {
            sipService.removeListener(callsListener);
        }

        callsListener = null;

        // Release Services
        sipService = null;
        callManager = null;

        // Data
        pendingTransferCall = null;
        activityCreated = false;

        // refreshBalance catches every exception itself, so a balance failure cannot stop
        // super.onDestroy from running.
        refreshBalance();

        super.onDestroy();

        Logger.error("BaseCallingActivity calls count: " + getCallCount());

        handleStartedFromPush();
    }

    /**
     * Exits the application only when all three hold: the screen was started from a push, the app
     * is not running, and the push was not handled. For example, fromPush=true, running=false,
     * pushHandled=false gives restore=true; any other combination leaves the app alone.
     */
    private void handleStartedFromPush()
    {
        boolean running = VippieApplication.isAppRunning();

        boolean fromPush = VippieApplication.getSipManager().isStartedFromPush();
        boolean pushHandled = VippieApplication.getSipManager().isPushHandled();
        boolean restore = fromPush && !running && !pushHandled;

        Logger.debug(String.format("CallingActivity: isAppRunning:%b startedFromPush:%b", running, fromPush));

        if ( restore )
        {
            VippieApplication.exitApplication( true );
        }

    }

    private void refreshBalance()
    {
        try
        {
            BalanceSource source = VippieApplication.getFeatures().getBalanceSource();
            if (source != null)
            {
                source.refresh(RefreshEvent.REFRESH);
            }
        }
        catch (Exception exception)
        {
            Logger.error("BaseCallingActivity error refresh balance: " + exception);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        Logger.verbose("Calling.onNewIntent()");

        // A transfer target returned to the running activity is handled before the intent reaches
        // the base class.
        handleTransferIntent(intent);

        super.onNewIntent(intent);
    }

    private void handleTransferIntent(Intent data)
    {
        // Only intents with action ACTION_GET_NUMBER are handled. The NUMBER extra is parsed into
        // a SIP URI and pendingTransferCall is transferred to it. The pending call is cleared even
        // when NUMBER is missing.
        if (data.getAction() != null && data.getAction().equals("ACTION_GET_NUMBER"))
        {
            String number = data.getStringExtra("NUMBER");

            Logger.verbose("Calling.onNewIntent() Transfering Call to number: " + number);

            if (number != null)
            {
                SipUri uri = VippieApplication.asSipUri( SipUri.parse( number ) );

                transferCall(pendingTransferCall, uri);
            }

            pendingTransferCall = null;
        }
    }

    @Override
    public void onBackPressed()
    {
        // With no calls the screen closes. Otherwise the task only moves to the background, so the
        // activity is not finished while calls exist.
        if (getCallCount() <= 0)
		{
			finish();
		}
        else
        {
            moveTaskToBack( true );
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean key;

        SipCall call = getActiveCall();

        // While the active call is in state 1 or waiting, the volume keys change call volume.
        // Otherwise they change ring volume.
        if (call != null && (call.getState() == 1 || call.isWaiting()))
        {
            key = handleKeyWithCall(keyCode, event);
        }
        else
        {
            key = handleKeyWithoutCall(keyCode, event);
        }

        return key;
    }

    private boolean handleKeyWithCall(int keyCode, KeyEvent event)
    {
        boolean key = true;

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (callManager != null) callManager.raiseCallVolume();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (callManager != null) callManager.lowerCallVolume();
                break;
            default:
                key = dispatchKeyDown(keyCode, event);
        }

        return key;
    }

    private boolean handleKeyWithoutCall(int keyCode, KeyEvent event)
    {
        boolean key = true;

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (callManager != null) callManager.raiseRingVolume();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if ( callManager != null ) callManager.lowerRingVolume();
                break;
            default:
                key = dispatchKeyDown(keyCode, event);
        }

        return key;
    }

    /**
     * Reports the menu key as handled without calling Activity.onKeyDown. Every other key gets the
     * default handling.
     */
    private boolean dispatchKeyDown(int keyCode, KeyEvent event)
    {
        return isMenuKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    protected boolean isMenuKey(int keyCode)
    {
        boolean menu;

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_MENU:
                menu = true;
                break;
            default:
                menu = false;
        }

        return menu;
    }



    // =============================================================================================================

    // GETTERS

    // Services

    protected final SipAccount getSipService()
    {
        return sipService;
    }

    // Managed data
    protected final int getCallCount()
    {
        return activeCalls.size();
    }

    /**
     * Unlike getCallCount, counts only calls whose isActive() is true. For example, three calls
     * with one active gives 3 from getCallCount and 1 here.
     */
    protected final int getActiveCallCount()
    {
        int acitve = 0;
        for (SipCall call : activeCalls)
        {
            if (call.isActive()) ++acitve;
        }

        return acitve;
    }

    protected final SipAudioManager getCallManager()
    {
        return callManager;
    }

    protected final SipCall getActiveCall()
    {
        return activeCall;
    }



    // CONTROLS


    // Calls

    protected final void transferCall(SipCall sipCall, SipUri sipUri)
    {
        Logger.info( "Calling.transferCall: " + sipCall + " to " + sipUri );

        try
        {
            // A SipException is only logged, so callers cannot tell whether the transfer started.
            sipService.transfer(sipCall, sipUri);
        }
        catch (SipException exception)
        {
            Logger.info(exception);
        }
    }


    // Misc

    protected final void scheduleRestore()
    {
       // Posted rather than run directly, so the restart runs after the current message finishes,
       // for example after the finish() call in onNoCallsLeft returns.
       delayedHandler.post( new DialerRestartRunnable( this ) );
    }



    // PROTECTED

    // Listeners

    protected void onOutgoingCall(SipCall call)
    {
        // The event hooks here only log. Subclasses override them and call super to keep the log
        // line.
        Logger.info("SipCallsManagerListener.onOutgoingCall: " + call);
    }

    protected void onIncomingCall(SipCall call)
    {
        Logger.info("SipCallsManagerListener.onIncomingCall: " + call);
    }


    protected void onCallRinging(SipCall call)
    {
        Logger.info("SipCallsManagerListener.onCallRinging: " + call);
    }

    protected void onCallConfirmed(SipCall call)
    {
        Logger.info("SipCallsManagerListener.onCallConfirmed: " + call);
    }

    protected void onCallEnded(SipCall call)
    {
        Logger.info("SipCallsManagerListener.onCallEnded: " + call);
    }

    protected void onCallVideoMediaStateChanged(SipCall call, int videoMediaState)
    {
        Logger.info("SipCallsManagerListener.onCallVideoMediaStateChanged: " + call + " videoMediaState=" + videoMediaState);
    }

    protected void onCallDTMF(SipCall call, String digit)
    {
        Logger.info("SipCallsManagerListener.onCallDTMF: " + call + " digits=" + digit);
    }

    protected void onCallRemoteVideoOffer(SipCall call)
    {
        Logger.info("SipCallsManagerListener.onCallRemoteVideoOffer: " + call);
    }


    protected void onActiveCallChanged(SipCall call)
    {
        Logger.verbose("SipCallsManagerListener.onActiveCallChanged: " + call);
    }

    protected void onCallTransfer(SipCall sipCall, SipUri sipUri)
    {
        Logger.verbose("SipCallsManagerListener.onCallTransfer: " + sipCall + " to " + sipUri);
    }

    protected void onCallTransferBetween(SipCall primary, SipCall secondary)
    {
        Logger.verbose("SipCallsManagerListener.onCallTransfer: " + primary + " and " + secondary);
    }


    protected void onConferenceStart(SipConference sipConference)
    {
        Logger.verbose("SipCallsManagerListener.onConferenceStart: " + sipConference);
    }

    protected void onConferenceEnd(SipConference sipConference)
    {
        Logger.verbose("SipCallsManagerListener.onConferenceEnd: " + sipConference);
    }

    protected void postCallsUpdate( SipCall[] calls, SipCall active )
    {
        // Wraps the snapshot and the active call in a runnable on mainHandler, so it runs on the
        // handler's thread rather than the caller's.
        mainHandler.post( new CallsChangedRunnable( this, calls, active ) );
    }

    protected void onNoCallsLeft(SipCall[] calls, SipCall active)
    {
        // First consumes any pending transfer in the current intent. Then, if the list is empty,
        // it finishes; if the screen was started from a push, it also posts a dialer restart.
        handleTransferIntent(getIntent());

        if (getCallCount() == 0)
        {
            finish();

            if ( VippieApplication.getSipManager().isStartedFromPush() )
            {
                Logger.error( "Skurwialy restore zaraz poleci" );
                scheduleRestore();
            }
        }
    }

    protected void onCallsChanged( SipCall[] calls, SipCall active )
    {
    }

    public static final boolean isActivityCreated()
    {
        // Reads the static flag that onCreate sets and onDestroy clears; every instance shares it.
        return activityCreated;
    }


    // MISC
    
    public final void nop( View v ) {}

    // Locks

    protected void acquireWakeLock()
    {
        // Only one lock is created per activity, and calls while wakeLock is non-null do nothing.
        // This lets every calls update call this method. Errors are logged, not thrown.
        if (wakeLock == null)
        {
            Logger.debug("Calling: acquiring WakeLock");

            try
            {
                wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
                        PowerManager.FULL_WAKE_LOCK, "Vippie");
                wakeLock.acquire();

                Logger.info("Calling: acquired WakeLock");
            }
            catch (Exception exception)
            {
                Logger.info("Calling: error acquiring WakeLock: ", exception);
            }
        }
    }

    protected void releaseWakeLock()
    {
        // The field is cleared even if release throws, so the next acquireWakeLock creates a new
        // lock. Calling this with no lock held does nothing.
        if (wakeLock != null)
        {
            Logger.debug("Calling: Releasing WakeLock");

            try
            {
                wakeLock.release();

                Logger.info("Calling: Released WakeLock");
            }
            catch (Exception exception)
            {
                Logger.info("Calling: error releasing WakeLock: ", exception);
            }

            wakeLock = null;
        }
    }



}
