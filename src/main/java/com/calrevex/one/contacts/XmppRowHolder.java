/*
 * Caches the four child views of a contacts_list_xmpp_row for reuse through the view tag.
 */
package com.calrevex.one.contacts;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * XMPP contact row widget holder
 */
class XmppRowHolder {
	
	public TextView nameView;
	public TextView presenceView;
	public ImageView avatarImage;
	public ImageView avatarStatusIcon;
}
