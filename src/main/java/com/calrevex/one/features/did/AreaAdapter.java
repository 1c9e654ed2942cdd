/*
 * Spinner adapter over area offers: the closed spinner and its drop-down list each inflate their
 * own layout and put the offer's areaName into the shared text view.
 */
package com.calrevex.one.features.did;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calrevex.one.R;

import java.util.ArrayList;

/**
 * Areas of the chosen country, in the server's order; each row shows the area name.
 */
public class AreaAdapter extends ArrayAdapter<AreaOffer> {

	public AreaAdapter(Context context, ArrayList<AreaOffer> areas) {
		super(context, R.layout.did_spiner_closed, areas);
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		return createView(position, row, R.layout.did_spiner_closed);
	}

	@Override
	public View getDropDownView(int position, View row, ViewGroup parent) {
		return createView(position, row, R.layout.did_spiner_droped);
	}

	private View createView(int position, View row, int layout) {
		// A recycled row is reused as it is, and the text is looked up by did_spiner_text in
		// either layout, so both layouts must contain that id.
		if (row == null) {
			// Inflated without a parent, so the root's layout parameters from the XML are not
			// applied.
			row = LayoutInflater.from(getContext()).inflate(layout, null);
		}
		TextView text = (TextView) row.findViewById(R.id.did_spiner_text);
		text.setText(getItem(position).areaName);
		return row;
	}
}
