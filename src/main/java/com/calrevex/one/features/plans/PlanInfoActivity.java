/*
 * Shows one plan's details, taken from the extras PlansActivity sends, and lets the user buy,
 * extend or cancel the plan. onCreate reads the extras, wires the listeners and callbacks, and
 * then picks the active or inactive layout; tariff names come from the extras or, when they are
 * absent, from a single-plan request. Buy and cancel taps build a task that runs on Confirm, and
 * TransactionCallback updates the shared fields before the screen is redrawn. The static helpers
 * turn a tariff array into time-left text and names for both screens.
 */
package com.calrevex.one.features.plans;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevex.one.HideKeyboardListActivity;
import com.calrevex.one.R;
import com.calrevex.one.dialer.SimpleWebView;
import com.calrevex.one.features.balance.CurrencyFormatter;
import com.calrevex.one.features.plans.tasks.BuyPlanTask;
import com.calrevex.one.features.plans.tasks.GetSinglePlanTask;
import com.calrevex.one.features.plans.tasks.PlanCallback;
import com.calrevex.one.util.StringUtils;
import com.calrevex.one.widget.TitleBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanInfoActivity extends HideKeyboardListActivity {

	/**
	 * planId, timeLeft, expiredDate and available are package-visible because the listeners read
	 * them and the two callbacks overwrite them.
	 */
	int planId;
	private String planName;
	private double planPrice;
	private boolean active;
	private String description;
	String timeLeft;
	String expiredDate;
	boolean available;
	private boolean periodic;

	private TextView actionButton;
	private TextView priceView;
	private TextView descriptionView;
	private LinearLayout descriptionLayout;
	private TextView timeLeftView;
	private TitleBar titleBar;
	private RelativeLayout termsRow;

	Context context;

	/**
	 * Both callbacks are created in initListeners and must exist before any task is started with
	 * them.
	 */
	PlanCallback purchaseCallback;
	PlanCallback loadCallback;
	private ArrayList tariffs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = asContext();
		setContentView(R.layout.plan_info_activity);
		titleBar = (TitleBar) findViewById(R.id.plan_info_name);
		actionButton = (TextView) findViewById(R.id.plan_info_row_buy_click_receiver);
		priceView = (TextView) findViewById(R.id.plan_info_row_value);
		descriptionView = (TextView) findViewById(R.id.plan_info_destrtipction);
		descriptionLayout = (LinearLayout) findViewById(R.id.plan_info_row_layout_value_destrtiption);
		timeLeftView = (TextView) findViewById(R.id.plan_info_time_left);
		termsRow = (RelativeLayout) findViewById(R.id.plan_terms_row);
		// These keys must match the ones PlansActivity.onItemClick writes, spelling included; a
		// missing key yields 0, false or null.
		Bundle bundle = getIntent().getExtras();
		planId = bundle.getInt("key_id");
		planName = bundle.getString("key_name");
		planPrice = bundle.getDouble("key_price");
		active = bundle.getBoolean("key_active");
		available = bundle.getBoolean("key_available");
		description = bundle.getString("key_description");
		periodic = bundle.getBoolean("key_periodic");
		timeLeft = bundle.getString("key_time_left");
		expiredDate = bundle.getString("key_expiried_date");
		tariffs = bundle.getStringArrayList("key_name_tariffs");

		titleBar.setLabel(planName);

		// initListeners must run first. It creates loadCallback, which the request below needs,
		// and showActionButton may then replace the default buy listener with a cancel one.
		initListeners();
		if (active)
			showActionButton();
		else {
			showInactiveState();
		}
		
		// Tariffs are null when the list screen had not loaded the plan's detail; the fetched
		// response also recomputes the time left.
		if(tariffs == null)
				new GetSinglePlanTask(loadCallback, planId).execute();
		else
			showTariffs(tariffs);

	}

	/**
	 * A periodic plan that isn't available gets a red cancel button and no price text. Any other
	 * plan gets buy, or extend when it is active and periodic, along with the price. In every case
	 * the description is hidden and the time left is shown.
	 */
	final void showActionButton() {
		if (periodic && !available) {
			actionButton.setText(R.string.plan_info_cancel);
			actionButton.setBackgroundResource(R.color.red);
			actionButton.setOnClickListener(new CancelClickListener(this));
		} else {
			
			if(active && periodic)
				actionButton.setText(R.string.plan_info_extend);
			else
				actionButton.setText(R.string.plan_info_buy);
			
			actionButton.setBackgroundResource(R.color.vippie_green);
			setBuyClickListener();
			priceView.setText(CurrencyFormatter.formatAmount(planPrice));
		}

		descriptionLayout.setVisibility(View.GONE);
		descriptionView.setVisibility(View.GONE);
		timeLeftView.setVisibility(View.VISIBLE);
		updateTimeLeft();
	}

	/**
	 * A null time left clears the text; otherwise plan_time_left is formatted with the time left
	 * and then the expiry date, so the string's placeholders must take them in that order.
	 */
	final void updateTimeLeft() {
		if (timeLeft == null)
			timeLeftView.setText("");
		else {
			String text = context.getString(R.string.plan_time_left);
			timeLeftView.setText(String.format(text, timeLeft, expiredDate));
		}
	}

	/**
	 * Used for plans that aren't active: the description and price are visible and the time left
	 * is hidden, while the button keeps the buy listener from initListeners.
	 */
	private void showInactiveState() {
		actionButton.setVisibility(View.VISIBLE);
		descriptionLayout.setVisibility(View.VISIBLE);
		descriptionView.setVisibility(View.VISIBLE);
		descriptionView.setText(description);
		timeLeftView.setVisibility(View.GONE);
		priceView.setText(CurrencyFormatter.formatAmount(planPrice));
	}

	/**
	 * Replaces the list adapter on each call; every item must be a CharSequence, because
	 * TariffAdapter casts them.
	 */
	void showTariffs(ArrayList tariffs) {
		setListAdapter(new TariffAdapter(this, tariffs));
	}

	private void initListeners() {
		setBuyClickListener();
		loadCallback = new PlanInfoLoadListener(this);
		purchaseCallback = new TransactionCallback(this);
		termsRow.setOnClickListener(new TermsClickListener(this));
	}

	private void setBuyClickListener() {
		actionButton.setOnClickListener(new BuyClickListener(this));
	}

	final void openTerms() {
		String address = getString(R.string.plan_info_terms_uri);
		Intent intent = new Intent(this, SimpleWebView.class);
		SimpleWebView.putUriExtra(intent, address);
		SimpleWebView.putZoomingExtra(intent, true);
		startActivity(intent);
	}

	void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	final void showMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new OkClickListener(this));
		builder.show();
	}

	/**
	 * Confirm runs the given task and Cancel discards it; each tap builds a new dialog and a new
	 * task.
	 */
	void showConfirmDialog(BuyPlanTask purchase) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Please confirm");
		builder.setPositiveButton("Confirm", new ConfirmClickListener(this, purchase));
		builder.setNegativeButton("Cancel", new CancelDialogListener(this));
		builder.show();
	}

	///// METHODS COMMON WITH PLANS ACTIVITY/////

	public static String getTimeLeftText(Context context, JSONArray tariffPlans) throws JSONException {
		// Reads only the first tariff entry: count "as" in unit "ut", converted to final unit
		// "ft". The count is multiplied by 60 when "ft" is "ss" and divided by 60 otherwise, and
		// it is also divided when both units are equal and empty. An empty array gives an empty
		// string, and a missing key throws.
		String timeLeftValue = "";
		int totalCount;
		if (tariffPlans.length() > 0) {
			JSONObject planObject = (JSONObject) tariffPlans.get(0);
			totalCount = planObject.getInt("as");
			String unit = planObject.getString("ut");
			String finalUnit = planObject.getString("ft");

			boolean showLessThanMinuteInfo = false;
			// Example: as=45, ut="ss", ft="mm" sets this flag, 45/60 truncates to 0, and the
			// result is "< 1" followed by the plan_min label.
			if (unit.equals("ss")) {
				if (totalCount < 60 && totalCount != 0) {
					showLessThanMinuteInfo = true;
				}
			}

			// Example: as=3, ut="mm", ft="ss" gives 180 with the plan_sec label; going from "ss"
			// to "mm", integer division turns 125 into 2.
			if (!finalUnit.equals(unit)) {
				if (finalUnit.equals("ss")) {
					totalCount = totalCount * 60;
				} else {
					totalCount = totalCount / 60;
				}
			} else if (StringUtils.isEmpty(finalUnit)) {
				totalCount = totalCount / 60;
			}

			if (finalUnit.equals("ss")) {
				timeLeftValue = totalCount + " " + context.getString(R.string.plan_sec);
			} else if (showLessThanMinuteInfo) {
				timeLeftValue = "< " + (totalCount + 1) + " " + context.getString(R.string.plan_min);
			} else {
				timeLeftValue = totalCount + " " + context.getString(R.string.plan_min);
			}
		}
		return timeLeftValue;
	}

	/**
	 * Collects each entry's "n" string in array order; a single entry without "n" throws, and the
	 * whole list is lost.
	 */
	public static ArrayList parseTariffs(JSONArray tariffPlans) throws JSONException {
		ArrayList tariffs = new ArrayList();

		for (int i = 0; i < tariffPlans.length(); i++) {
			JSONObject tariff = tariffPlans.getJSONObject(i);
			tariffs.add(tariff.getString("n"));
		}

		return tariffs;
	}

}
