/*
 * Receives the four choices offered by SearchingDialog's buttons.
 */
package com.calrevex.one.dialer;

public interface CallOptionsListener {
	void onPaidCall();

	void onFreeAudioCall();

	void onFreeVideoCall();

	void onInvite();
}
