/*
 * Callback that receives the contact item that was selected.
 */
package com.calrevex.one.contacts;

public interface ContactSelectionListener {
	void onContactSelected(ContactItem item);
}
