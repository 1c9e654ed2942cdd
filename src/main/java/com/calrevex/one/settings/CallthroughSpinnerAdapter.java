/*
 * Texts come from the callthrough_modes array and ids equal positions, so a position is the mode
 * number; getView serves the closed spinner and reuses its view, while getDropDownView builds
 * every row anew.
 */
package com.calrevex.one.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrevex.one.R;

/**
 * The call modes a connection type can use, by position: 0 SIP, 1 call-through, 2 ask with
 * CallModeDialog. The drop-down marks the selected mode.
 */
class CallthroughSpinnerAdapter extends BaseAdapter {

	final CallthroughActivity activity;
	private final String[] modes;
	/**
	 * Moves only the drop-down check mark; the spinner's own selection is never read here.
	 */
	private int selectedMode = 0;

	CallthroughSpinnerAdapter(CallthroughActivity activity) {
		this.activity = activity;
		this.modes = activity.getResources().getStringArray(R.array.callthrough_modes);
	}

	public void setSelectedMode(int mode) {
		selectedMode = mode;
		// Redraws an open list; a mode outside 0 to count-1, e.g. 5 when the array has three
		// entries, leaves every row unchecked.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return modes.length;
	}

	@Override
	public Object getItem(int position) {
		return modes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.callthrough_closed, null);
		}
		((TextView) view.findViewById(R.id.spinner_name)).setText(modes[position]);
		return view;
	}

	@Override
	public View getDropDownView(int position, View view, ViewGroup parent) {
		// The recycled row is never reused, so a check made visible on one row can't carry over to
		// another position.
		View row = LayoutInflater.from(activity).inflate(R.layout.callthrough_open, null);
		((TextView) row.findViewById(R.id.spinner_name)).setText(modes[position]);
		if (position == selectedMode) {
			row.findViewById(R.id.spinner_check).setVisibility(View.VISIBLE);
		}
		return row;
	}
}
