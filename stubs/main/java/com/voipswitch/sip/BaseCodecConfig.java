/*
 * Stand-in for the vendor SDK's BaseCodecConfig (also named AccountsManager): the template of the
 * app's codec table. The base hands every codec of the table to the app's applyCodec (a disabled
 * codec has priority 0, which the engine reads as off).
 */
package com.voipswitch.sip;

public abstract class BaseCodecConfig {

	private SipAccount2 account;

	public abstract SipCodec[] getCodecs();

	public abstract void applyCodec(SipCodec codec);

	public void enableCodecs() {
		for (SipCodec codec : getCodecs()) {
			applyCodec(codec);
		}
	}

	/** Also reached as getCodecManager().initCodecs(). */
	public void initCodecs() {
		enableCodecs();
	}

	public void onAccountState(SipAccount2 account) {
		this.account = account;
	}

	/** Applies the codecs again to the account it follows, if any. */
	public void start() {
		if (account != null) {
			enableCodecs();
		}
	}
}
