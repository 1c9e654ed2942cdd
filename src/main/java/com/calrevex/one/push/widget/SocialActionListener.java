/*
 * Receives the social widget's call, video call and free-SMS requests for an address.
 */
package com.calrevex.one.push.widget;

public interface SocialActionListener {
	void onSocialCall(String address, String displayName);
	void onSocialVideoCall(String address, String displayName);
	void onSocialFreeSms(String address, String displayName);
}
