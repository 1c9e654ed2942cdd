/*
 * Lists the plans and opens PlanInfoActivity for a tapped plan. GetPlansTask reloads the plans on
 * every onResume, and PlansLoadListener builds the adapter and attaches this activity's click
 * handler, so taps do nothing until the first load succeeds. A terms row opens the plans terms
 * page.
 */
package com.calrevex.one.features.plans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calrevex.one.HideKeyboardListActivity;
import com.calrevex.one.R;
import com.calrevex.one.dialer.SimpleWebView;
import com.calrevex.one.features.plans.tasks.GetPlansTask;
import com.calrevex.one.features.plans.tasks.PlanCallback;

public class PlansActivity extends HideKeyboardListActivity implements AdapterView.OnItemClickListener {
	/**
	 * PlansLoadListener replaces this adapter on each successful load.
	 */
	PlansAdapter plansAdapter;

	private RelativeLayout termsRow;

	/**
	 * Both fields alias this activity; the load listener reads them to attach the click handler
	 * and to supply the adapter's context.
	 */
	AdapterView.OnItemClickListener itemClickListener;
	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plansactivity);
		termsRow = (RelativeLayout) findViewById(R.id.plan_terms_row);
		activity = this;
		itemClickListener = this;
		bindTermsClick();
	}

	/**
	 * Runs on every return to the screen, so the list is fetched again, for example after a
	 * purchase in the info screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadPlans();
	}

	private void bindTermsClick() {
		termsRow.setOnClickListener(new PlansTermsClickListener(this));
	}

	final void openTerms() {
		String address = getString(R.string.plan_terms_uri);
		Intent intent = new Intent(activity, SimpleWebView.class);
		SimpleWebView.putUriExtra(intent, address);
		SimpleWebView.putZoomingExtra(intent, true);
		startActivity(intent);
	}

	private void loadPlans() {
		PlanCallback loadCallback = new PlansLoadListener(this);
		new GetPlansTask(loadCallback, activity).execute();
	}

	/**
	 * Copies every field PlanInfoActivity reads into extras under the same keys; tariffs and time
	 * left may be null when no detail load has finished, which makes the info screen fetch tariffs
	 * itself.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long rowId) {
		Plan plan = (Plan) getListAdapter().getItem(position);
		Intent intent = new Intent(activity, PlanInfoActivity.class);
		intent.putExtra("key_id", plan.getId());
		intent.putExtra("key_name", plan.getName());
		intent.putExtra("key_price", plan.getPrice());
		intent.putExtra("key_active", plan.isActive());
		intent.putExtra("key_available", plan.isAvailable());
		intent.putExtra("key_periodic", plan.isPeriodic());
		intent.putExtra("key_time_left", plan.getTimeLeft());
		intent.putExtra("key_expiried_date", plan.getExpiredDate());
		intent.putExtra("key_name_tariffs", plan.getTariffs());
		intent.putExtra("key_description", plan.getDescription());
		startActivity(intent);
	}

}
