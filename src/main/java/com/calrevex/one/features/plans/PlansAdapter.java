/*
 * Adapts the list of Plan objects for the plans list and draws active and inactive rows in
 * different colours. An active row shows the time left; when its plan has none yet, the row starts
 * a single-plan request, and PlanDetailCallback fills in the text and caches it on the Plan so
 * later binds skip the request. Rows are recycled through PlanRowHolder tags.
 */
package com.calrevex.one.features.plans;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.features.plans.tasks.GetSinglePlanTask;
import com.calrevex.one.features.plans.tasks.PlanCallback;
import com.calrevex.one.util.StringUtils;

import java.util.List;

public class PlansAdapter extends BaseAdapter {
	List plans;
	Context context;
	LayoutInflater inflater;

	public PlansAdapter(List plans, Context context) {
		this.plans = plans;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return plans.size();
	}

	@Override
	public Object getItem(int position) {
		return plans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers look plans up by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlanRowHolder holder;
		Plan plan = (Plan) plans.get(position);

		// A new row is inflated and its views cached in a holder tag, while a recycled row reuses
		// the holder it already has.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.plans_list_row, null);
			holder = new PlanRowHolder(this);
			holder.row = (RelativeLayout) convertView.findViewById(R.id.main_plan_row);
			holder.titleView = (TextView) convertView.findViewById(R.id.plans_row_title);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.plans_row_description);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.plans_row_arrow);
			holder.timeLeftView = (TextView) convertView.findViewById(R.id.plans_row_time_left);
			holder.activeView = (TextView) convertView.findViewById(R.id.plans_row_text_active);
			convertView.setTag(holder);
		} else {
			holder = (PlanRowHolder) convertView.getTag();
		}

		// Both bind branches set every colour and visibility, because a recycled row still carries
		// the previous plan's state.
		holder.descriptionView.setText(plan.getDescription());
		holder.titleView.setText(plan.getName());

		if (plan.isActive()) {
			bindActivePlan(holder, plan);
		} else {
			bindInactivePlan(holder);
		}

		return convertView;
	}

	private void bindActivePlan(PlanRowHolder holder, Plan plan) {
		holder.row.setBackgroundColor(context.getResources().getColor(R.color.plans_background_active));
		holder.titleView.setTextColor(context.getResources().getColor(R.color.plans_text_active));
		holder.descriptionView.setTextColor(context.getResources().getColor(R.color.plans_text_active));
		holder.activeView.setVisibility(View.VISIBLE);
		holder.timeLeftView.setVisibility(View.VISIBLE);

		String timeLeft = plan.getTimeLeft();
		// A null or empty time left starts an asynchronous detail load, and the text appears only
		// when PlanDetailCallback returns.
		if (StringUtils.isEmpty(plan.getTimeLeft())) {
			loadPlanDetail(holder, plan);
		} else
			showTimeLeft(holder, timeLeft, plan.getExpiredDate());

	}

	/**
	 * Formats plan_time_left with the time left and then the expiry date and renders it as HTML,
	 * so markup in the string resource takes effect.
	 */
	final void showTimeLeft(PlanRowHolder holder, String timeLeft, String expiredDate) {
		String text = context.getString(R.string.plan_time_left);
		holder.timeLeftView.setText(Html.fromHtml(String.format(text, timeLeft, expiredDate)));

	}

	private void bindInactivePlan(PlanRowHolder holder) {
		holder.row.setBackgroundColor(context.getResources().getColor(R.color.plans_background_inactive));
		holder.titleView.setTextColor(context.getResources().getColor(R.color.plans_text_inactive));
		holder.descriptionView.setTextColor(context.getResources().getColor(R.color.plans_text_inactive));
		holder.activeView.setVisibility(View.GONE);
		holder.timeLeftView.setVisibility(View.GONE);
	}

	/**
	 * Starts a new request on each call; the callback captures this holder and plan so it can
	 * update them later.
	 */
	private void loadPlanDetail(PlanRowHolder holder, Plan plan) {
		PlanCallback callback = new PlanDetailCallback(this, holder, plan);

		GetSinglePlanTask actualTimeTask = new GetSinglePlanTask(callback, plan.getId());
		actualTimeTask.execute();

	}

}
