/*
 * Stand-in for the vendor SDK's BaseAudioManager (also named RegistrationManager): the template of
 * the app's audio manager (ringing, tones, volume, speaker, per-call flags). The base follows the
 * SIP account it is attached to and passes its registration events to the app's overrides; it
 * keeps a call that waits for the account, and the listener to tell when the account is there.
 */
package com.voipswitch.sip;

public abstract class BaseAudioManager {

	private SipAccount2 account;
	private SipCall pendingCall;
	private SipAccountListener pendingCallListener;

	private final SipAccountListener accountListener = new SipAccountListener() {
		@Override
		public void onAccountChanged(SipAccount2 changed) {
			BaseAudioManager.this.onAccountChanged(changed);
		}

		@Override
		public void onRegistered(SipAccount2 registered) {
			BaseAudioManager.this.onAccountRegistered(registered);
		}

		@Override
		public void onUnregistered(SipAccount2 unregistered) {
			BaseAudioManager.this.onAccountUnregistered();
		}
	};

	public void attach(SipAccount2 account) {
		detach();
		this.account = account;
		account.addAccountListener(accountListener);
	}

	public void detach() {
		if (account != null) {
			account.removeAccountListener(accountListener);
			account = null;
		}
	}

	public void setPendingCall(SipCall call) {
		pendingCall = call;
	}

	public void setPendingCallListener(SipAccountListener listener) {
		pendingCallListener = listener;
	}

	/** A call waiting for the account is let go once the account is registered. */
	public void onAccountRegistered(SipAccount2 account) {
		if (pendingCall != null && pendingCallListener != null) {
			pendingCallListener.onAccountReady(account);
		}
	}

	public void onAccountUnregistered() {
		pendingCall = null;
	}

	/** Applies the speaker route again, before a call screen shows. */
	public void refresh() {
		setSpeakerphoneOn(isSpeakerphoneOn());
	}

	/** Also reached as getSoundPlayer().playNotificationSound(). */
	public void playNotificationSound() {
		playMessageAlert();
	}

	public void playRingtone(SipCall call) {
		startRinging(call);
	}

	public abstract void onAccountChanged(SipAccount2 account);

	public abstract boolean getCallFlag(int callId);

	public abstract void setCallFlag(int callId, boolean enabled);

	public abstract boolean isSpeakerphoneOn();

	public abstract void setSpeakerphoneOn(boolean on);

	public abstract void raiseCallVolume();

	public abstract void lowerCallVolume();

	public abstract void raiseRingVolume();

	public abstract void lowerRingVolume();

	public abstract void playMessageAlert();

	public abstract void startDialTone(SipCall call);

	public abstract void stopDialTone(SipCall call);

	public abstract void startHoldMusic(SipCall call);

	public abstract void stopHoldMusic(SipCall call);

	public abstract void startRinging(SipCall call);

	public abstract void stopRinging(SipCall call);

	public abstract void startVibrating(SipCall call);

	public abstract void stopVibrating(SipCall call);
}
