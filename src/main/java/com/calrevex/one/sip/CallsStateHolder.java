/*
 * Receives call list updates through onCalls and replays them on the thread that built the holder,
 * using its Handler. Each update becomes a CallsUpdateRunnable, which stores the calls and active
 * call on the holder and runs the onCallsChanged and onCallsUpdated hooks that subclasses
 * override. registerListener and unregisterListener attach the holder to the SIP calls manager and
 * detach it.
 */
package com.calrevex.one.sip;

import android.os.Handler;

import com.calrevex.one.VippieApplication;
import com.voipswitch.sip.ProfileUpdater;
import com.voipswitch.sip.SipAccount;
import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipCallsListener;

/**
 * CallsStateHolder.
 * Posts calls updates to the thread that created this holder,
 * where onCallsChanged and onCallsUpdated are called.
 * 
 */
public class CallsStateHolder extends SipCallsListener
{

    /**
     * new Handler() binds to the constructing thread's Looper, so the holder must be created on a
     * thread that has one, or the constructor throws.
     */
    private Handler handler = new Handler();
    
    boolean initialized = false;

    public CallsStateHolder()
    {
        super();
    }

    /**
     * Notified once, after the first update has been applied, so a thread waiting on it knows
     * calls and activeCall are filled in.
     */
    final Object lock = new Object();
    
    // ///////////////////////////////////////
    // Async calls update
    // ///////////////////////////////////////

    SipCall[] calls;
    SipCall activeCall;

    public SipCall getActiveCall()
    {
        return activeCall;
    }

    /**
     * Posts the calls update to the handler thread.
     */
    @Override
    public void onCalls(SipCall[] calls, SipCall activeCall)
    {
        handler.post(new CallsUpdateRunnable(this, calls, activeCall));
    }

    protected void onCallsChanged(SipCall[] calls, SipCall activeCall) { }
    
    protected void onCallsUpdated(SipCall[] calls, SipCall activeCall) { }

    public void registerListener(boolean register) {
    	SipAccount callsManager = VippieApplication.getSipManager().getCallsManager();
    	if (register) {
    		callsManager.addCallsListener(this);
    	} else {
    		callsManager.removeCallsListener(this);
    	}
    }
    
    public void unregisterListener() throws ProfileUpdater {
    	VippieApplication.getSipManager().getCallsManager().detachCallsListener(this);
    }
}
