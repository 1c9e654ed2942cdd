/*
 * View-tag holder for a single-call row. It caches the avatar and URI text views so recycled rows
 * skip findViewById.
 */
package com.calrevex.one.dialer;

import android.widget.ImageView;
import android.widget.TextView;

class SipCallEntryHolder {

	final SipCallEntryRenderer owner;
	public ImageView avatar;
	public TextView uriText;

	SipCallEntryHolder(final SipCallEntryRenderer owner) {
		this.owner = owner;
	}
}
