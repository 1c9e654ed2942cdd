/*
 * Adapts the activity's two parallel lists to a spinner. Each row shows the countryCodes entry in
 * the name field and the countryNames entry, which getItem returns, in the number field. Data-set
 * observers are ignored, so the spinner is never told about list changes. Instead,
 * AdapterUpdateRunnable installs a fresh adapter once the lists are filled.
 */
package com.calrevex.one.settings;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.calrevex.one.R;

class CountrySpinnerAdapter
	implements SpinnerAdapter {
	final CallthroughActivity activity;

	CountrySpinnerAdapter(CallthroughActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Counts countryCodes, while getItem indexes countryNames with the same positions, so both
		// lists need the same length.
		return activity.countryCodes.size();
	}

	@Override
	public View getDropDownView(int position, View view, ViewGroup viewgroup) {
		// A new drop-down row is inflated on every call; the passed-in view is never reused.
		View view1 = LayoutInflater.from(activity.context).inflate(R.layout.callthrough_open, null);
		String s = (String)getItem(position);
		TextView textview = (TextView)view1.findViewById(R.id.spinner_name);
		TextView textview1 = (TextView)view1.findViewById(R.id.spinner_number);
		textview.setText((CharSequence)activity.countryCodes.get(position));
		// The check mark can only appear at positions 0 and 1, when that row's countryNames value
		// equals the stored access value; with the stored value at position 2, no row is marked.
		if (position == 0 && CallthroughActivity.getAccess().equals(activity.countryNames.get(position)))
			view1.findViewById(R.id.spinner_check).setVisibility(View.VISIBLE);
		else if (position == 1 && CallthroughActivity.getAccess().equals(activity.countryNames.get(position)))
			view1.findViewById(R.id.spinner_check).setVisibility(View.VISIBLE);
		textview1.setText(s);
		return view1;
	}

	@Override
	public Object getItem(int position) {
		return activity.countryNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		View view1;
		// The collapsed row reuses the view the spinner passes back, inflating only when none is
		// given.
		if (view == null)
			view1 = LayoutInflater.from(activity.context).inflate(R.layout.callthrough_closed, null);
		else
			view1 = view;
		String s = (String)getItem(position);
		TextView textview = (TextView)view1.findViewById(R.id.spinner_name);
		TextView textview1 = (TextView)view1.findViewById(R.id.spinner_number);
		textview.setText((CharSequence)activity.countryCodes.get(position));
		textview1.setText(s);
		return view1;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		// Reports non-empty even with no entries; getCount then returns 0.
		return false;
	}

	@Override
	public void registerDataSetObserver(
		DataSetObserver datasetobserver) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver datasetobserver) {
	}
}
