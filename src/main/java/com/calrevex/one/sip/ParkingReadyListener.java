/*
 * Waits for the SIP account to become ready and then places the deferred pickup call for a
 * ParkingSipCall. ParkingSipCall registers it from accept when the stack is not ready.
 * onAccountReady places the call with the stored hold flag and URI; the other callbacks do
 * nothing.
 */
package com.calrevex.one.sip;

import android.os.RemoteException;

import com.calrevex.one.service.IRemoteSipService;
import com.voipswitch.sip.SipAccount2;
import com.voipswitch.sip.SipAccountListener;
import com.voipswitch.sip.SipException;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

class ParkingReadyListener implements SipAccountListener {
	
	final ParkingSipCall owner;
	final boolean holdOtherCalls;
	final SipUri uri;
	
	ParkingReadyListener(ParkingSipCall owner, boolean holdOtherCalls, SipUri uri) {
		this.owner = owner;
		this.holdOtherCalls = holdOtherCalls;
		this.uri = uri;
	}
	
	@Override
	public void onAccountAdded(SipAccount2 account) {
	}

	@Override
	public void onRegistrationState(SipAccount2 account, int state, int code,
			String reason) {
	}

	@Override
	public void onAccountRemoved(SipAccount2 account) {
	}

	@Override
	public void onAccountUpdated(SipAccount2 account) {
	}

	@Override
	public void onAccountStarted(SipAccount2 account) {
	}

	@Override
	public void onAccountReady(SipAccount2 account2) {
		try {
			Logger.error("ParkingSipCall pjsip stack and accounts ready, make parking call");
			IRemoteSipService service = owner.getService2();
			
			owner.placeCall(holdOtherCalls,  uri, service);
			
		} catch (RemoteException rExc) {
			Logger.warn("ParkingSipCall problem calling parking", rExc);
			
		} catch (SipException sipExc) {
			Logger.warn("ParkingSipCall problem calling parking", sipExc);
			
		} finally {
			// The finally unregisters this listener whether the call was placed or threw, so a
			// later ready event cannot place a second call.
			owner.removeListener();
		}
	}
}
