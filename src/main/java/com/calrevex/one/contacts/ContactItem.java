/*
 * Abstract base for contact list rows, covering both section headers and contact entries.
 * Subclasses render themselves in getView and report whether they match a number for a given call
 * type. The only shared state is the stopped flag, which markStopped sets and nothing here ever
 * clears.
 */
package com.calrevex.one.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of the contact list. isHeader separates headers from entries, and getView receives the
 * adapter's convertView, position and count.
 */
public abstract class ContactItem
{
	abstract public String getDisplayName();
	abstract public Long getContactId();
	abstract public View getView(Context context, LayoutInflater layoutInflater, View convertView, 
			boolean selectionEnabled, int position, int count, ViewGroup parent );
	abstract public void setChecked(boolean value);
	abstract public ContactSelectionListener getDataItem();
	abstract public ContactContextMenuListener getDataDetails();
	abstract public boolean matchesNumber(String numer, int callType);
	abstract public boolean isHeader();

	/** Set once the list adapter is stopped; the item is not reused for new rows after that. */
	protected boolean stopped;

	public void markStopped() {
		stopped = true;
	}
}
