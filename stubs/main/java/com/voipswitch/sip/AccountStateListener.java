/* Stand-in for the vendor SDK's AccountStateListener: replies of VpsClient.requestAccountState(). */
package com.voipswitch.sip;

public interface AccountStateListener {

	void onBalance(VpsClient client, String balance);

	void onError(VpsClient client, AccountError error);

	void onStatus(VpsClient client, String status);
}
