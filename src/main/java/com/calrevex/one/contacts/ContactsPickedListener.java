/*
 * Callback that receives a list of picked contacts together with a request code.
 */
package com.calrevex.one.contacts;

import java.util.List;

public interface ContactsPickedListener {
	void onPicked(List contacts, int requestCode);
}
