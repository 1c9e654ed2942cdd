/*
 * Receives what a message push widget's buttons ask for: dismiss, call, send a reply, open the
 * conversation or block.
 */
package com.calrevex.one.push.widget;

public interface MessageActionListener {
	void onDismiss();
	void onCallContact(String link, String displayName);
	void onMessageSent(String link, String displayName, String message);
	void onOpenMessage(int flags, String sipAddress, String phoneNumber);
	void onBlockContact(String link, String displayName);
}
