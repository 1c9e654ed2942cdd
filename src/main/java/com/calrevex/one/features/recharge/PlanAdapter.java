package com.calrevex.one.features.recharge;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The top-up amounts of the plan list; RechargeActivity.selectPlan buys the tapped one.
 */
class PlanAdapter extends ArrayAdapter<AutoChargeAmount> {

	PlanAdapter(Context context, List<AutoChargeAmount> amounts) {
		super(context, android.R.layout.simple_list_item_1, amounts);
	}
}
