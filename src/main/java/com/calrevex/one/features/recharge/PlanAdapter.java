/*
 * Array adapter showing each top-up amount through simple_list_item_1, whose text is the amount's
 * toString description.
 */
package com.calrevex.one.features.recharge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The top-up amounts of the plan list; RechargeActivity.selectPlan buys the tapped one.
 */
class PlanAdapter extends ArrayAdapter<AutoChargeAmount> {

	PlanAdapter(Context context, List<AutoChargeAmount> amounts) {
		super(context, android.R.layout.simple_list_item_1, amounts);
	}

	/** A tapped amount is bought through the store. */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// A new listener is set on every bind, so a recycled row always reports its current
		// position; the cast requires the adapter's context to be the RechargeActivity.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((RechargeActivity) getContext()).selectPlan(position);
			}
		});
		return row;
	}
}
