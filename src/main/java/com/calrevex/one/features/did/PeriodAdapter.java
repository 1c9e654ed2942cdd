/*
 * Spinner adapter for the period offers of one country, built on CountrySpinnerAdapter and its
 * countries map. flagPath picks that country's DidOffer array from the map. Until then, or when
 * the key has no entry, the count is 0 and the spinner is empty. The closed view and the dropdown
 * rows both show an offer as its pnValue, " month/" and its pcValue formatted by
 * CurrencyFormatter.
 */
package com.calrevex.one.features.did;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.balance.BalanceSource;
import com.calrevex.one.features.balance.CurrencyFormatter;

import java.util.TreeMap;

public class PeriodAdapter extends CountrySpinnerAdapter {
	
	private DidOffer[] periods;
	private String countryCode = "-1";
	private BalanceSource balanceManager = VippieApplication.getFeatures().getBalanceSource();
	
	public PeriodAdapter(Context context, TreeMap items) {
		super(context, items);
	}
	
	/**
	 * The argument is used as the map key exactly as given, and a key that is not in the map sets
	 * periods to null, which makes the spinner empty.
	 */
	public void flagPath(String code) {
		countryCode = code;
		periods = (DidOffer[])countries.get(countryCode);
	}
	
	@Override
	public Object getItem(int position) {
		return periods[position];
	}
	
	@Override
	public int getCount() {
		return (periods == null) ? 0 : periods.length;
	}
	
	@Override
	public View getView(int position, View row, ViewGroup parent) {
		return createView(position, row, parent); 
	}

	/**
	 * views se createt based on did_spiner layout
	 */
	@Override
	public View getDropDownView(int position, View row, ViewGroup parent) {
		// Dropdown rows inflate did_spiner_droped, while the closed spinner uses did_spiner_closed
		// in createView.
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			row = inflater.inflate(R.layout.did_spiner_droped, null);
		}
		DidOffer country = (DidOffer)getItem(position);
		String leftText = "";
		if (country != null) {
			// For example, a pnValue of 3 reads as "3 month/" followed by the formatted pcValue.
			leftText = country.pnValue + " month/" + CurrencyFormatter.formatAmount(country.pcValue);
		} 
		TextView text = (TextView) row.findViewById(R.id.did_spiner_text);
		text.setText(leftText);
		return row;
	}
	
	/**
	 * closed spinner shows just selected item
	 */
	@Override
	protected View createView(int position, View row, ViewGroup parent) {
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			row = inflater.inflate(R.layout.did_spiner_closed, null);
		}
		DidOffer country = (DidOffer)getItem(position);
		String leftText = "";
		if (country != null) {
			leftText = country.pnValue + " month/" + CurrencyFormatter.formatAmount(country.pcValue);
		} 
		TextView text = (TextView) row.findViewById(R.id.did_spiner_text);
		text.setText(leftText);
		return row;
	}
	
}
