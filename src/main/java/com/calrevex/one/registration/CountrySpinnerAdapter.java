/*
 * Adapts the countries_list string array to a spinner; each entry string is the item and its
 * position is its id. The closed spinner shows only the name before the dial code, and the
 * drop-down shows the full entry. Both use the platform's simple spinner layouts, whose root is a
 * TextView. bindFlag serves layouts that include a flag image, loading the PNG named after the
 * entry's ISO tag from the assets.
 */
package com.calrevex.one.registration;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.one.R;
import com.voipswitch.util.Logger;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Spinner over the countries_list entries ("Poland (+48) [PL]"). The closed view comes from
 * getClosedView; the drop-down shows the whole entry.
 */
public class CountrySpinnerAdapter extends BaseAdapter {

	private static final Pattern ISO_CODE = Pattern.compile("\\[([A-Za-z]+)\\]");

	protected final Context context;
	/**
	 * Loaded once in the constructor and read directly by BaseRegistrationFragment in the same
	 * package.
	 */
	protected final String[] countryNames;

	public CountrySpinnerAdapter(Context context) {
		this.context = context;
		this.countryNames = context.getResources().getStringArray(R.array.countries_list);
	}

	@Override
	public int getCount() {
		return countryNames.length;
	}

	@Override
	public Object getItem(int position) {
		return countryNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Routed through getClosedView so a subclass can change only the closed look.
		return getClosedView(position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new view is inflated without a parent only when none is recycled; a recycled view
			// keeps its layout and only gets new text.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, null);
		}
		((TextView) convertView).setText((CharSequence) getItem(position));
		return convertView;
	}

	protected View getClosedView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, null);
		}
		((TextView) convertView).setText(extractCountryName((String) getItem(position)));
		return convertView;
	}

	/**
	 * "Poland (+48) [PL]" gives "Poland"; an entry without "(" is returned whole.
	 */
	protected CharSequence extractCountryName(String entry) {
		int bracket = entry.indexOf('(');
		// A "(" at index 0 also returns the whole entry, so "(+1) [US]" is shown unchanged.
		return bracket > 0 ? entry.substring(0, bracket).trim() : entry;
	}

	/**
	 * Shows the entry's flag (assets flags/<iso>.png) in the view's flag image, when the view has
	 * one; a missing flag hides the image.
	 */
	protected void bindFlag(View view, String entry) {
		ImageView flag = (ImageView) view.findViewById(R.id.flag);
		if (flag == null) {
			return;
		}
		Matcher matcher = ISO_CODE.matcher(entry);
		try {
			if (matcher.find()) {
				// The ISO tag is lowercased for the file name, so "[PL]" opens flags/pl.png; a
				// missing asset throws and ends in the hide below.
				InputStream stream = context.getAssets().open("flags/" + matcher.group(1).toLowerCase() + ".png");
				try {
					flag.setImageBitmap(BitmapFactory.decodeStream(stream));
					flag.setVisibility(View.VISIBLE);
					// Returning here skips the final hide, and the finally block still closes the
					// stream.
					return;
				} finally {
					stream.close();
				}
			}
		} catch (Exception e) {
			Logger.debug("CountrySpinnerAdapter: no flag for " + entry);
		}
		// Reached when the entry has no bracketed ISO tag or the flag could not be loaded.
		flag.setVisibility(View.GONE);
	}
}
