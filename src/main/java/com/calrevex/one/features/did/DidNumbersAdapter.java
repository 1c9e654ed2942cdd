/*
 * List adapter for the user's numbers: it inflates one row per number and fills it with the number
 * (with a leading '+'), a label chosen from the description code, and a date from the timestamp.
 * An editable flag, flipped through setEditable, shows each row's edit icon and attaches a
 * RemoveNumberClickListener that forwards the number to the DidNumberActionListener.
 */
package com.calrevex.one.features.did;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.util.DateAndTimeFormatter;
import com.calrevex.one.util.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * adapter displaying buyed Did numbers
 *
 */
public class DidNumbersAdapter extends BaseAdapter{
	
	/**
	 * Filled with a copy of the constructor's list, so later adds or removes on the caller's list
	 * do not show here.
	 */
	private ArrayList items = new ArrayList();
	private boolean editable = false;
	private Context context;
	DidNumberActionListener listener;
	
	public DidNumbersAdapter(Context context, ArrayList dataSet, DidNumberActionListener listener) {
		this.context = context;
		this.listener = listener;
		this.items.addAll(dataSet);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// Rows are recycled, so every text and visibility below is set on each bind and no value
		// from a previous number stays in the row.
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			row = inflater.inflate(R.layout.did_numbers_list_row, null);
		}
		
		ImageView edit = (ImageView) row.findViewById(R.id.row_edit);
		TextView text = (TextView) row.findViewById(R.id.row_text);
		TextView date = (TextView) row.findViewById(R.id.row_date);
		TextView description = (TextView) row.findViewById(R.id.row_description);
		
		DidNumber item = (DidNumber)getItem(position);
		
		text.setText(formatNumber(item.number));
		bindDescription(description, item.description);
		bindEditButton(edit, item);
		bindDate(date, item);
		return row;
	}
	
	/**
	 * Prefixes '+' when it is missing, so "123" becomes "+123" and "+123" stays the same. An empty
	 * number stays empty.
	 */
	private String formatNumber(String number) {
		if (number.length() > 0 && number.charAt(0) != '+') {
			number = "+" + number;
		}
		return number;
	}
	
	/**
	 * The text is cleared first so a recycled row keeps no old label; codes other than "a" and "c"
	 * leave it empty.
	 */
	private void bindDescription(TextView desc, String descriptionCode) {
		desc.setText("");
		if ("a".equals(descriptionCode)) {
			desc.setText(R.string.did_next_payment);
		} else if ("c".equals(descriptionCode)) {
			desc.setText(R.string.did_expires);
		}
	}
	
	/**
	 * An empty timestamp, or one that does not parse as yyyy-MM-dd, leaves the date blank.
	 */
	private void bindDate(TextView dateView, DidNumber number) {
		String dateString = number.timestamp;
		if (!StringUtils.isEmpty(dateString)) {
			try {
				Date date = DateAndTimeFormatter.parseDateWithPattern(dateString, "yyyy-MM-dd");
				dateView.setText(DateAndTimeFormatter.formatShortDate(context, date));
			} catch (ParseException e) {
				dateView.setText("");
				e.printStackTrace();
			}
		} else {
			dateView.setText("");
		}
		
		
	}
	
	private void bindEditButton(ImageView edit, DidNumber item) {
		setEditVisibility(edit);
		setRemoveListener(edit, item);
	}
	
	private void setEditVisibility(ImageView edit) {
		if (isEditable()) {
			edit.setVisibility(View.VISIBLE);
		} else {
			edit.setVisibility(View.GONE);
		}
	}
	
	/**
	 * When the adapter is not editable, no listener is set, but setEditVisibility has already made
	 * the icon GONE, so a listener left on a recycled row gets no clicks.
	 */
	private void setRemoveListener(ImageView edit, DidNumber item) {
		if (isEditable()) {
			edit.setOnClickListener(new RemoveNumberClickListener(this, item));
		}
	}

	/**
	 * notifyDataSetChanged rebinds the rows so the edit icons appear or disappear at once.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		notifyDataSetChanged();
	}

	public boolean isEditable() {
		return editable;
	}
}
