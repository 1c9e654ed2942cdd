/*
 * Concrete in-call screen that switches between a call list and a single active-call view.
 * onCreate builds both views and, if the launch intent carries call data and the keyguard was not
 * locked at start, puts that call into the list before the base class requests calls on first
 * focus. Each calls update passes the snapshot to both views, finishes the screen when no calls
 * remain, picks the visible view, takes a wake lock and sets the proximity lock. Remote video
 * offers for the active call are posted to the UI handler, and the menu key opens an options menu
 * on key-up.
 */
package com.calrevex.one.dialer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.contacts.ContactPhotoLoader;
import com.calrevex.one.sip.ParkingSipCall;
import com.voipswitch.sip.SipCall;
import com.voipswitch.sip.SipConference;
import com.voipswitch.sip.SipException;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.util.Arrays;

public class NewCallingActivity extends BaseCallingActivity
{
	// Children
	private CallsListView contentViewList;
	private ContentViewActiveCall contentViewActiveCall;
	/**
	 * Holds whichever view updateContentView last chose. onActivityResult forwards results to it,
	 * and it stays null until the first calls update.
	 */
	private CallStateHolder currentContentView;
	// Convenience
	private RemoteVideoOfferDialog callDialog;
	
	/**
	 * Given to the list view and also used to post CallStartRunnable when a remote video offer
	 * arrives.
	 */
	private Handler uiHandler = new CallingHandler(this);

	/**
	 * Reassigned in onCreate, so the loader passed to both views and shut down in onDestroy is the
	 * one created there.
	 */
	private ContactPhotoLoader contactSource = new CircularAvatarLoader();

    @Override
    public void onCreate( Bundle bundle )
    {
		Logger.debug( "NewCallingActivity: onCreate() " );
        super.onCreate(bundle);

        setContentView(R.layout.new_calling);

    	contactSource = new CircularAvatarLoader();
    	
    	contentViewList = new CallsListView(this, 
    			VippieApplication.getSipManager().getAccount(), 
    			VippieApplication.getSipManager().getAudioManager(), 
    			contactSource, 
    			uiHandler);
    	contentViewActiveCall = new ContentViewActiveCall(this,
    			VippieApplication.getSipManager().getAccount(), 
        		VippieApplication.getSipManager().getAudioManager(), 
    			contactSource);

    	initCallManager();
    }

    // METHODS

    // Lifecycle events

    @Override
    protected void onResume()
    {
        super.onResume();

        // Re-evaluates the proximity lock on every resume, because the base onPause always turns
        // it off.
        handleStartedFromPush();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (currentContentView != null)
        {
        	currentContentView.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    // INIT
    private void initCallManager()
    {
		SipCall call = handleTransferIntent( getIntent() );
		// Not applied when the screen started locked, because updateContentView then always uses
		// the active-call view.
		if (call != null && !startedInScreenLock)
    	{
    		Logger.debug( "NewCallingActivity found initial call data uri: " + call.getUri() );
    		
    		contentViewList.setCandidates( new SipCall[] { call }, call);
    		
    		contentViewList.markBusy();
    	}
    }

	// CALLS

	private SipCall handleTransferIntent( Intent data )
	{
		// Builds a CallData from the launch extras, or returns null when EXTRA_CALL_URI is absent.
		// A missing id defaults to -1, a missing type or state to 0, and a missing video flag to
		// false.
		SipUri uri 		  =     (SipUri) data.getParcelableExtra( "EXTRA_CALL_URI" );
		return uri == null? null : new CallData 	(
							  uri,
							  data.getIntExtra( "EXTRA_CALL_ID", -1 ),
							  data.getIntExtra( "EXTRA_CALL_TYPE", 0 ),
							  data.getIntExtra( "EXTRA_CALL_STATE", 0 ),
							  data.getBooleanExtra( "EXTRA_CALL_VIDEO", false ));
	}

	

	@Override
	protected void onFocusPrepare()
	{

	}

	@Override
	protected void onFocusReady()
	{

	}

	// LISTENERS

    @Override
    protected void onNoCallsLeft(SipCall[] calls, SipCall activeCall)
    {
    	super.onNoCallsLeft(calls, activeCall);
    }

	@Override
	protected void onCallsChanged(SipCall[] calls, SipCall activeCall)
	{
		super.onCallsChanged(calls, activeCall);

		// When the count is zero this finishes the activity with no animation; the remaining steps
		// below still run on the finishing activity.
		refreshBalance();

		Logger.verbose( String.format("NewCallingActivity onCallsUpdated  active:%s calls:%s",activeCall, Arrays.toString(calls)) );

		// Both views get the same snapshot, and updateContentView then shows only one of them.
		contentViewList.setCandidates(calls, activeCall);
		contentViewActiveCall.updateCalls(calls, activeCall);
		
		updateContentView();

		acquireWakeLock();

		handleStartedFromPush();
	}

    /**
     * The proximity lock is on only when the active call exists, is active and is not on hold. For
     * example, putting the call on hold turns it off.
     */
    private void handleStartedFromPush()
    {
        SipCall call = getActiveCall();
        if (call != null && call.isActive() && !call.isOnHold())
        {
            enableProximityLock();
        }
        else
        {
            disableProximityLock();
        }
    }

	private void refreshBalance()
	{
		// The isFinishing check stops finish from being requested twice.
		// overridePendingTransition(0, 0) removes the close animation.
		if (getCallCount() == 0)
		{
			if (!isFinishing()) finish();

			overridePendingTransition(0, 0);
		}
	}

	private void updateContentView()
	{
		// The list is shown when no call is active and the screen did not start locked. A locked
		// start always shows the active-call view, even with zero active calls.
		if (getActiveCallCount() <= 0 && !startedInScreenLock)
		{
			Logger.verbose( "NewCallingActivity content view: list" );
			
	    	contentViewActiveCall.hide();
	    	contentViewList.markBusy();
	    	
	    	currentContentView = contentViewList;
		} else
		{
			Logger.verbose( "NewCallingActivity content view: activeCall" );
			
	    	contentViewList.markIdle();
	    	contentViewActiveCall.show(startedInScreenLock);
	    	contentViewActiveCall.refresh();
	    	
	    	currentContentView = contentViewActiveCall;
		}
	}
    
	@Override
	protected void setupCalls()
	{
		super.setupCalls();
	}

	@Override
	protected void onDestroy()
	{
		Logger.debug("CallingActivity onDestroy");
		
		// Wrapped in try because getCallManager() is still null if the activity is destroyed
		// before the first focus ran setupCalls.
		try {
			getCallManager().setInCallMode( false );
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		contentViewList.reset();
		contentViewActiveCall.release();
		
		contactSource.shutdown();
		
		disableProximityLock();

		// The base teardown runs last, after the views and the photo loader are released.
		super.onDestroy();
		
		Logger.debug("CallingActivity: onDestroy finished");
	}

	@Override
	protected void onOutgoingCall(SipCall call)
	{
		super.onOutgoingCall(call);
	}

	@Override
	protected void onIncomingCall(SipCall call)
	{
		super.onIncomingCall(call);
	}

	@Override
	protected void onCallRinging(SipCall call)
	{
		super.onCallRinging(call);
	}

	@Override
	protected void onCallConfirmed(SipCall call)
	{
		super.onCallConfirmed(call);
	}

	@Override
	protected void onCallEnded(SipCall call)
	{
		super.onCallEnded(call);

		finishIfCallEnded(call);
	}

	private void finishIfCallEnded(SipCall call)
	{
		// Closes the screen here only for a terminated ParkingSipCall with no calls left. Other
		// ended calls are handled by onCallsChanged.
		if (ParkingSipCall.class.isInstance(call) && call.isTerminated() && getCallCount() == 0)
		{
			if (!isFinishing()) finish();

			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void onCallVideoMediaStateChanged(SipCall call, int videoMediaState)
	{
		super.onCallVideoMediaStateChanged(call, videoMediaState);
	}

	@Override
	protected void onCallDTMF(SipCall call, String digit)
	{
		super.onCallDTMF(call, digit);
	}

	@Override
	protected void onCallRemoteVideoOffer(SipCall call)
	{
		super.onCallRemoteVideoOffer(call);

		// Offers for calls other than the active one are ignored.
		if (call == getActiveCall())
		{
			uiHandler.post(new CallStartRunnable(this, call));
		}
	}

	@Override
	protected void onActiveCallChanged(SipCall call)
	{
		super.onActiveCallChanged(call);
	}

	@Override
	protected void onCallTransfer(SipCall call, SipUri to)
	{
		super.onCallTransfer(call, to);

		try
		{
			// After the transfer event, the transferred call is ended here. Errors are only
			// logged.
			getSipService().endCall(call);
		}
		catch (Exception e)
		{
			Logger.info(e);
		}
	}

	@Override
	protected void onCallTransferBetween(SipCall primary, SipCall secondary)
	{
		super.onCallTransferBetween(primary, secondary);
	}

	@Override
	protected void onConferenceStart(SipConference conference)
	{
		super.onConferenceStart(conference);
	}

	@Override
	protected void onConferenceEnd(SipConference conference)
	{
		super.onConferenceEnd(conference);
	}

	final void showCallDialog(SipCall call)
	{
		// Dismisses any earlier dialog so only one is shown, then stops ringing for the call
		// before showing the new one.
		if (callDialog != null)
		{
			callDialog.dismiss();
		}

		callDialog = new RemoteVideoOfferDialog(this, call);

		getCallManager().stopRinging(call);

		callDialog.show();
	}

	protected final void initProximityLock()
	{
		try
		{
			// Enables video on the current active call through the SIP account. Any exception is
			// logged and swallowed.
			getSipService().enableVideo(getActiveCall());
		}
		catch (Exception e)
		{
			Logger.info(e);
		}
	}

	// MENU

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.calling, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Hidden on every prepare, so the call-info item does not appear in the menu.
		menu.findItem(R.id.calling_menu_call_info).setVisible(false);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean key = true;

		switch(keyCode)
		{
			// The menu key is handled on key-up; on key-down the base class reports it handled
			// without default processing.
			case KeyEvent.KEYCODE_MENU:
				openOptionsMenu();
				break;
			default:
				key = super.onKeyUp(keyCode, event);
		}

		return key;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean selected = true;

		switch (item.getItemId())
		{
			case R.id.calling_menu_call_info:
				showCallInfo();
				break;
			default:
				selected = super.onOptionsItemSelected(item);
		}

		return selected;
	}

	private void showCallInfo()
	{
		String text = "";
		try
		{
			// If getCallInfo throws, text keeps its empty value and the dialog is shown blank.
			text = getSipService().getCallInfo(getActiveCall());
		}
		catch (SipException exception)
		{
			// Do nothing!
		}

		new AlertDialog.Builder(this)
				.setMessage(text)
				.show();
	}

}
