/*
 * Holds the looked-up child views of one number row so that a recycled row can be rebound without
 * searching the view tree again. It is stored as the row's tag and filled by the adapter's
 * bindViews; a field stays null when the layout lacks that view.
 */
package com.calrevex.one.contacts;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

class ContactInfoViewHolder
{
	final  ContactInfoAdapter owner;
	TextView numberType;
	TextView number;
	ImageView platformIcon;
	LinearLayout shareRow;
	ImageView shareImage;
	ImageButton freeSmsButton;
	ImageButton freeCallButton;
	ImageButton freeVideoButton;
	LinearLayout freeCallRow;
	LinearLayout freeSmsRow;
	TextView callRate;
	TextView smsRate;
	ImageButton intCallButton;
	LinearLayout intCallRow;
	ViewSwitcher callRateSwitcher;
	ViewSwitcher smsRateSwitcher;
	ImageButton intSmsButton;
	LinearLayout intSmsRow;
	
	ContactInfoViewHolder(ContactInfoAdapter owner)
	{
		this.owner = owner;
	}
}
