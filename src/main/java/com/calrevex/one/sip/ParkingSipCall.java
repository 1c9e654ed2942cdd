/*
 * A PjSipCall for a parked call, picked up by dialling a fixed user on the original host instead
 * of answering an engine call. The constructor starts a 30 second timer that ends the call unless
 * accept cancels it first. accept clears the pending call from the registration manager and either
 * places the pickup call at once or registers a ParkingReadyListener to place it later. end
 * removes that listener and ends the call, locally or through the engine. It then clears the
 * pending state and the timer.
 */
package com.calrevex.one.sip;

import android.os.RemoteException;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.service.IRemoteSipService;
import com.voipswitch.sip.SipAccountListener;
import com.voipswitch.sip.SipException;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.util.Timer;

public class ParkingSipCall extends PjSipCall {
	
	private String parkingExtension;
	private Timer timer;
	private SipAccountListener listener;

	public ParkingSipCall(SipUri uri, int direction, String parkingExtension, boolean holdOtherCalls) {
		super(uri, direction, holdOtherCalls);
		
		this.parkingExtension = parkingExtension;
		
		if (direction == 0) {
			setPjsipState(2);
		}
		
		mapEarlyState();
	}

	/**
	 * Launch 30s timeout
	 */
	private void mapEarlyState() {
		timer = new Timer();
		timer.schedule(new ParkingTimeoutTask(this), 30000);
	}
	
	private void cancelTimeout() {
		if (timer != null ) {
			timer.cancel();
			timer = null;
		}
	}
	
	@Override
	public void end() throws SipException {
		removeListener();
		if (getCallId() < 0) {
			// Not picked up yet, so there is no engine call to end: it ends here.
			int state = getState();
			setState(5);
			fireStateChange(state, 5);
		} else {
			super.end();
		}
		Logger.debug("ParkingSipCall end");
		VippieApplication.getSipManager().getRegistrationManager().setPendingCall(null);
		VippieApplication.getSipManager().getRegistrationManager().setPendingCallListener(null);
		cancelTimeout();
	}
	
	@Override
	public void accept(boolean holdOtherCalls) throws SipException {
		cancelTimeout();
		Logger.debug("ParkingSipCall accept");
		VippieApplication.getSipManager().getRegistrationManager().setPendingCall(null);
		VippieApplication.getSipManager().getRegistrationManager().setPendingCallListener(null);
		
		try {
			Logger.debug("ParkingSipCall: what is null ?: getUri().getUriStringWithScheme(): " + getUri().getUriStringWithScheme() + " getService() " + getService2());
			
			SipUri old = getUri();
			// Only the user part changes; the original host, port and transport are kept.
			SipUri uri = SipUri.create("9999", old.getHost(), old.getPort(), old.getTransport());
			
			placeParkingCall(holdOtherCalls, uri);
			
		} catch (Exception e) {
			// Every failure, including RemoteException, reaches the caller wrapped in a
			// SipException.
			throw new SipException(e);
		}
	}

	private void placeParkingCall(boolean holdOtherCalls, SipUri uri) throws RemoteException, SipException {
		IRemoteSipService service = getService2();
		
		
		// The stack counts as ready when getCount() is 0 or more. A value of -1 or below defers
		// the call to the listener.
		if (service != null && isStackReady(service)) {
			Logger.error("ParkingSipCall pjsip stack is ready, calling parking now");
			placeCall(holdOtherCalls, uri, service);
		}
		else {
			Logger.error("ParkingSipCall pjsip stack is not ready, registering callback");
			listener = createStateListener(holdOtherCalls, uri);
			VippieApplication.getSipManager().addAccountListener(listener);
		}
	}

	private SipAccountListener createStateListener(boolean holdOtherCalls, SipUri uri) {
		return new ParkingReadyListener(this, holdOtherCalls, uri);
	}

	private boolean isStackReady(IRemoteSipService service) throws RemoteException {
		return service.getCount() > -1;
	}

	final void placeCall(boolean holdOtherCalls, SipUri uri, IRemoteSipService service)
			throws RemoteException, SipException {
		// The id from getAccountStateWithTag becomes this call's id. A negative id is stored first
		// and then reported as a SipException.
		setCallId(service.getAccountStateWithTag(uri.getUriStringWithScheme(), holdOtherCalls, parkingExtension));
		if (getCallId() < 0) {
			throw new SipException("PJSipCall: id < 0");
		}
	}
	
	@Override
	protected boolean isParkingCall() {
		return true;
	}

	/**
	 * Called from end and from ParkingReadyListener. It does nothing when accept placed the call
	 * directly and no listener was registered.
	 */
	final void removeListener() {
		if (listener != null) {
			VippieApplication.getSipManager().removeAccountListener(listener);
			Logger.error("ParkingSipCall unregistering listener");
		}
	}
	
	@Override
	public String toString() {
		return String.format("ParkingCall uri:%s id: %d state: %d", getUri(), getCallId(), getState());
	}
	
}
