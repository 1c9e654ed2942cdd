/*
 * Base list adapter for calls log screens. It holds an array of CallRecord entries and the total
 * call duration from the last load, and it renders each row with the platform's two-line list
 * item. The constructor flags choose whether the second line shows the number, the call date, or
 * both. setLoadResult sets the duration before the entries, so the refresh that setEntries
 * triggers already sees both.
 */
package com.calrevex.one.callslog;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.voipswitch.calllog.CallRecord;

/**
 * List of calls log entries: the name on the first line, the number and the date of the call on
 * the second when asked for.
 */
abstract class BaseCallsLogAdapter extends BaseAdapter
{
	protected final Context context;
	private final boolean showNumber;
	private final boolean showDate;
	/**
	 * Never null: it starts empty and setEntries swaps null for an empty array, so getCount and
	 * getView need no null check.
	 */
	private CallRecord[] entries = new CallRecord[0];
	private long totalDuration;

	BaseCallsLogAdapter(Context context, boolean showNumber, boolean showDate)
	{
		this.context = context;
		this.showNumber = showNumber;
		this.showDate = showDate;
	}

	public void setEntries(CallRecord[] entries)
	{
		this.entries = entries == null ? new CallRecord[0] : entries;
		// The duration is zeroed only when the entries are cleared with null; a non-null array
		// keeps the value that setLoadResult stored.
		if (entries == null)
		{
			totalDuration = 0;
		}
		notifyDataSetChanged();
	}

	void setLoadResult(LoadResult result)
	{
		totalDuration = result.getTotalDuration();
		setEntries(result.getEntries());
	}

	long getTotalDuration()
	{
		return totalDuration;
	}

	CallRecord getEntry(int position)
	{
		return entries[position];
	}

	@Override
	public int getCount()
	{
		return entries.length;
	}

	@Override
	public Object getItem(int position)
	{
		return entries[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		CallRecord entry = entries[position];
		((TextView) view.findViewById(android.R.id.text1)).setText(entry.getDisplayName());
		StringBuilder detail = new StringBuilder();
		// The number is added only when it differs from the display name, and CallsLog stores the
		// number as the name when none was saved, so such rows do not show it twice.
		if (showNumber && !entry.getNumber().equals(entry.getDisplayName()))
		{
			detail.append(entry.getNumber());
		}
		// Only a CallsLogEntry carries a call date, so other CallRecord kinds get no date; two
		// spaces separate the number and the date when both appear.
		if (showDate && entry instanceof CallsLogEntry)
		{
			detail.append(detail.length() > 0 ? "  " : "")
					.append(DateFormat.format("yyyy-MM-dd kk:mm", ((CallsLogEntry) entry).getCallDate()));
		}
		((TextView) view.findViewById(android.R.id.text2)).setText(detail);
		return view;
	}
}
