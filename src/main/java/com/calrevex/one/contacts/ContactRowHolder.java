/*
 * Caches the child views of one contacts_list_row. ContactsSearchSection.getView stores it as the
 * row's tag, so a recycled row is rebound without repeating the findViewById lookups.
 */
package com.calrevex.one.contacts;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.one.widget.CheckableRelativeLayout;

class ContactRowHolder {

	public CheckableRelativeLayout rowLayout;
	public ImageView avatarImage;
	public ImageView avatarStatusIcon;
	public TextView nameView;
	public TextView numberView;
	public ImageView imIcon;
	public TextView presenceView;
	public CheckBox checkBox;
	public ImageView actionsIcon;
	public FrameLayout actionsClickable;
}
