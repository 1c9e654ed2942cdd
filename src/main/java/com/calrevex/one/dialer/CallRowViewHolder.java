/*
 * Caches a call row's looked-up views and its action router, so rebinding a recycled row avoids
 * repeated lookups.
 */
package com.calrevex.one.dialer;

import android.widget.ImageView;
import android.widget.TextView;

class CallRowViewHolder {

	public TextView statusView;
	public TextView uriView;
	public ImageView avatarView;
	public CallRouter actions;

}
