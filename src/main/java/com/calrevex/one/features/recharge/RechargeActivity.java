/*
 * Runs the recharge screen, which shows the account balance, a bonus list and a country spinner
 * with call and SMS rates, and starts in-app purchases through a bound billing service. onCreate
 * wires up the views, binds the billing service, sets up a payment row, and starts loading the
 * country list and the auto-charge amounts. Results from the balance source and the rates fetcher
 * come back through listener objects that post runnables to uiHandler. Those runnables call back
 * into package-private methods here, such as setBalanceText, showRates and updateBonusList. A
 * completed store purchase returns to onActivityResult, which finalizes it with the server on a
 * separate thread and confirms it through the billing connection.
 */
package com.calrevex.one.features.recharge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrevex.one.BaseActivity;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.FeatureManager;
import com.calrevex.one.features.balance.Balance;
import com.calrevex.one.features.balance.BalanceListener;
import com.calrevex.one.features.balance.BalanceSource;
import com.calrevex.one.features.balance.RefreshEvent;
import com.calrevex.one.features.balance.bonus.BonusGetActivity;
import com.calrevex.one.features.balance.bonus.BonusItem;
import com.calrevex.one.features.rates.RatesAdapter;
import com.calrevex.one.features.rates.RatesFetcher;
import com.calrevex.one.features.rates.RatesListener;
import com.calrevex.one.features.rates.RatesResult;
import com.calrevex.one.network.HttpResult;
import com.calrevex.one.network.ResultCode;
import com.calrevex.one.payment.PaymentHandler;
import com.calrevex.one.payment.ProductType;
import com.calrevex.one.widget.LinearListView;
import com.voipswitch.util.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {

	LinearListView planList;
	BillingConnection billing;
	private TextView balanceText;
	private BalanceSource balanceManager;
    private LinearListView callRatesList;
    private LinearListView smsRatesList;

    Spinner countrySpinner;
    ProgressBar countryProgress;
    RateSpinnerAdapter countryAdapter;
    private TextView callRatesText;
    private TextView smsRatesText;
    private LinearLayout plansRow;
    private LinearLayout numbersRow;

    private LinearLayout bonusSection;
    private LinearLayout bonusItemsSection;
    private TextView bonusEmptyText;

    private LinearLayout webPaymentsRow;
	private LinearLayout getMoreRow;
	private TextView offersText;

    private PaymentHandler payment;
	private PaymentListener paymentListener = new PaymentListener(this);
	private String storeName;

	int currentIndex = 0;
	private static final DecimalFormat formatter = new DecimalFormat("0.00");
	/**
	 * Formats numbers with no decimal places, rounding half-even, so 12.6 becomes "13".
	 */
	static final DecimalFormat INTEGER_FORMAT = new DecimalFormat("0");
	String selectedCountry = "";
    private RatesFetcher rateLoader;
	private RatesAdapter callRatesAdapter;
	private RatesAdapter smsRatesAdapter;
	private ScrollView scrollView;
	/**
	 * Stays true until the first rates result arrives; showRates uses it so that only later
	 * results scroll the screen down.
	 */
	boolean firstLoad = true;
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper. The listener classes post here so they can change views from any thread.
	 */
	Handler uiHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_list);

		// findViews must run before anything else uses the view fields. Registering
		// balanceListener inside it works because that field is set during construction.
		findViews();

		billing = new BillingConnection(this);

		// The intent names the Play Store package explicitly because Android 5.0 and later reject
		// implicit intents in bindService.
		Intent googleService = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		googleService.setPackage("com.android.vending");

		// Bound through the application context with BIND_AUTO_CREATE, so the service is created
		// if it is not already running; the boolean result is only logged.
		boolean result = getApplicationContext().bindService(googleService,
				billing.serviceConnection, Context.BIND_AUTO_CREATE);

		Logger.debug("RechargeActivity google service bind result: " + result);

        // initRateViews creates the rate adapters that updateRateVisibility reads, so this order
        // is required; reversing it would dereference null adapters.
        initRateViews();
        updateRateVisibility();

		// isAmazonAvailable returns false and isGooglePlayAvailable returns true, so only the
		// web-payments click handler is set up here.
		if (isAmazonAvailable()) {
			startPurchase();

		} else if (isGooglePlayAvailable()) {
			setupWebPaymentsRow();

		} else if (isWebPaymentsAvailable()) {
			hideWebPaymentsRow();
		}

		setupGetMoreClick();

		billing.initialize();
        loadRates();
        new AutoChargeAmountsTask(this).execute();
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the bonus section on every resume, including the first one after onCreate.
		hideBonusSection();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Disconnects only when the activity is actually finishing, not on an ordinary pause. Any
		// exception from disconnect is printed, so onPause still completes.
		if (isFinishing() && billing != null) {
			try {
				billing.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setupWebPaymentsRow() {
		webPaymentsRow.setOnClickListener(new WebPaymentsClickListener(this));
	}

	private void hideWebPaymentsRow() {
		webPaymentsRow.setVisibility(View.GONE);
	}

	private boolean isWebPaymentsAvailable() {
		return false;
	}

	/**
	 * Opens the web top-up pop-up; it is reached from the web-payments row's click listener.
	 */
	final void openTopUp() {
		Intent i = new Intent(this, TopUpPopUp.class);
		startActivity(i);
	}

	private boolean isGooglePlayAvailable() {
		return true;
	}

	private boolean isAmazonAvailable() {
        return false;
    }

	private void startPurchase() {

		// Without SIP registration no purchase is started, and dialog 3, the registration error,
		// is shown instead.
		if (!VippieApplication.getSipManager().isRegistered()) {
			showDialog(3);
		} else {

			payment = FeatureManager.getInstance().getPayment(this);

			// The listener is attached before startPurchase so that any callback raised during
			// that call reaches paymentListener.
			payment.setListener(paymentListener);

			payment.startPurchase(ProductType.RECHARGE);

			// Support is checked only after the start call; when it is unsupported, dialog 1
			// reports that the store cannot be connected.
			if (payment.isSupported() == false)
				showDialog(1);

		}

	}

	private void setupGetMoreClick() {
		getMoreRow.setOnClickListener(new GetMoreClickListener(this));
	}

	private void loadRates() {
        // Only the country list is requested here. Per-country rates are requested later through
        // loadRatesFor, and both kinds of result arrive through RateListener.
        RatesListener rateListener = new RateListener(this);

        rateLoader = new RatesFetcher(this);
        rateLoader.setListener(rateListener);
        rateLoader.fetchCountryList();
    }

	public static void openBonusGet(Context context) {
		Intent i = new Intent(context, BonusGetActivity.class);
		context.startActivity(i);
	}

	private void findViews() {
        scrollView = (ScrollView)findViewById(R.id.recharge_scrollview);

        planList = (LinearListView) findViewById(R.id.recharge_list);
		planList.setVisibility(View.VISIBLE);

		webPaymentsRow = (LinearLayout) findViewById(R.id.row_web_payments);
		webPaymentsRow.setVisibility(View.VISIBLE);

		getMoreRow = (LinearLayout) findViewById(R.id.row_get_more);

        bonusSection = (LinearLayout) findViewById(R.id.bonus_section);
        bonusItemsSection = (LinearLayout) findViewById(R.id.bonus_items_section);
        bonusEmptyText = (TextView) findViewById(R.id.bonus_empty_text);
        switch (3) {
            case 1:
                storeName = "Google Play";
                break;
            case 2:
                storeName = "Amazon";
                break;
            default:
                break;
        }
		balanceText = (TextView) findViewById(R.id.recharge_balance);

		balanceManager = VippieApplication.getFeatures().getBalanceSource();

        String balance = null;

        // The balance source may be absent; then no listener is registered and the balance view
        // keeps its layout default.
        if(balanceManager != null) {
		    // Paired with removeListener in onDestroy.
		    balanceManager.addListener(balanceListener);
            Balance balanceObject = balanceManager.getBalance();
            if(balanceObject != null) {
                balance = balanceObject.getText();
            }
        }
        if(balance != null) {
            setBalanceText(balance);
        }

		plansRow = (LinearLayout) findViewById(R.id.row_plans);

		numbersRow = (LinearLayout) findViewById(R.id.row_numbers);

		offersText = (TextView) findViewById(R.id.offers);

		// Plans, numbers and offers are hidden unconditionally every time the activity is created.
		hideNumbers();
		hidePlans();
		hideOffers();
	}

	private void hideBonusSection() {
		bonusSection.setVisibility(View.GONE);
	}

	private void hideOffers() {
		offersText.setVisibility(View.GONE);
	}

	private void hidePlans() {
		plansRow.setVisibility(View.GONE);
	}

	private void hideNumbers() {
		numbersRow.setVisibility(View.GONE);
	}

	private void initRateViews() {
        callRatesText = (TextView)findViewById(R.id.rates_call_rates);
        smsRatesText = (TextView)findViewById(R.id.rates_sms_rates);

        countrySpinner =  (Spinner)findViewById(R.id.rates_country_spiner);
        callRatesList =  (LinearListView)findViewById(R.id.rates_cr);
        smsRatesList =  (LinearListView)findViewById(R.id.rates_sr);

        countryAdapter = new RateSpinnerAdapter(this);

        countrySpinner.setOnItemSelectedListener(new CountrySelectListener(this));
        countryProgress = (ProgressBar)findViewById(R.id.rates_country_progress);
        // The spinner starts non-clickable, with its progress bar showing, while the country list
        // is loading.
        countrySpinner.setClickable(false);
        countryProgress.setVisibility(View.VISIBLE);
        callRatesAdapter = new RatesAdapter(this);
        callRatesList.setAdapter(callRatesAdapter);

        smsRatesAdapter = new RatesAdapter(this);
        smsRatesList.setAdapter(smsRatesAdapter);
    }

	final void setBalanceText(String text) {
		balanceText.setText(text);
	}

	/**
	 * Requires loadRates to have run first, because rateLoader is created there.
	 */
	final void loadRatesFor(String code) {
        rateLoader.fetchRates(code);
    }

    void showRates(RatesResult result) {
        // Call rates come from the country rates and the SMS list comes from the special rates.
        // Each adapter is notified so that its list view rebinds.
        callRatesAdapter.setRates(result.getCountryRates());
        callRatesAdapter.notifyDataSetChanged();
        smsRatesAdapter.setRates(result.getSpecialRates());
        smsRatesAdapter.notifyDataSetChanged();
        updateRateVisibility();

		// The first result only fills the lists. Each later result posts a ScrollDownRunnable, so
		// the scroll runs in a later message after this one.
		if (firstLoad) {
			firstLoad = false;

		} else {
			uiHandler.post(new ScrollDownRunnable(this));
		}
    }

	void updateBonusList(CopyOnWriteArrayList<BonusItem> list) {

        // Old rows are removed first so that repeated updates do not stack duplicate rows.
        bonusItemsSection.removeAllViews();

        LayoutInflater i = getLayoutInflater();

        for (BonusItem item : list) {

            View v = i.inflate(R.layout.bonus_list_row, null);

            TextView bonusMinDesc = (TextView) v.findViewById(R.id.bonus_min_desc);
            TextView bonusMinLeft = (TextView) v.findViewById(R.id.bonus_min_left);

            bonusMinDesc.setText(item.type);
            // Each row shows the bonus type and its minimum, formatted into the account_left
            // string.
            bonusMinLeft.setText( String.format(getString(R.string.account_left), String.valueOf(item.minimum)));

            bonusItemsSection.addView(v);
        }

        // An empty list leaves no rows and shows the empty-state text instead.
        if (list.size() > 0) {
            bonusEmptyText.setVisibility(View.GONE);

        } else {
            bonusEmptyText.setVisibility(View.VISIBLE);
        }

    }

    final void scrollDown() {
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		// Scrolls by the display height minus 100 pixels; on a display 1920 pixels tall that is
		// 1920 - 100 = 1820.
		int offset = height - 100;
		scrollView.scrollBy(0, offset);
	}

	private void updateRateVisibility() {
        // Hides each rate heading while its adapter has no rows, so an empty section shows no
        // title.
        if (callRatesAdapter.isEmpty()) {
            callRatesText.setVisibility(View.GONE);
        } else {
            callRatesText.setVisibility(View.VISIBLE);
        }

        if (smsRatesAdapter.isEmpty()) {
            smsRatesText.setVisibility(View.GONE);
        } else {
            smsRatesText.setVisibility(View.VISIBLE);
        }
    }

	void selectPlan(int position) {

		// If the plan list has no adapter, nothing is purchased. Otherwise the chosen item's
		// amount goes to the billing connection, and a null item is skipped.
		PlanAdapter adapter = (PlanAdapter) planList.getAdapter();

		if (adapter != null) {

			AutoChargeAmount item = (AutoChargeAmount) adapter.getItem(position);

			if (item != null) {

				billing.purchase(item.getAmount());
			}
		}
	}

	@Override
	protected void onStart() {
		// Reattaches the payment listener on every start, to match clearListener in onStop.
		// payment is non-null only after startPurchase has created it.
		super.onStart();
		if (payment != null)
			payment.setListener(paymentListener);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (payment != null)
			payment.clearListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the balance listener and drops the source, so later balance callbacks no
		// longer reach this activity. payment.reset runs only if a purchase flow was started.
		if(balanceManager != null) {
			balanceManager.removeListener(balanceListener);
			balanceManager = null;
		}

		if (payment != null) {
			payment.reset();
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		// Dialog 1 reports that the store cannot connect and uses storeName, dialog 2 reports that
		// billing is not supported, and dialog 3 shows the registration error. Any other id
		// returns null.
		switch (id) {

		case 1:
			dialog = buildDialog(
					getString(R.string.billing_cannot_connect_title, storeName),
					getString(R.string.billing_cannot_connect_message,
							storeName)

			);

			break;

		case 2:
			dialog = buildDialog(
					getString(R.string.billing_not_supported_title),
					getString(R.string.billing_not_supported_message)

			);

			break;
		case 3:
			dialog = buildDialog(
					getString(R.string.billing_not_supported_title),
					getString(R.string.regstate_default_error)

			);
			break;

		}

		return dialog;

	}

	private Dialog buildDialog(String title, String message) {
		// The dialog is not cancelable, so the back key does not dismiss it; only the OK button,
		// handled by DialogOkListener, closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (title != null)
			builder.setTitle(title);

		builder.setIcon(android.R.drawable.stat_sys_warning)
				.setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogOkListener(this));

		return builder.create();
	}

	/**
	 * Set during construction like the other field initialisers, so it already exists when
	 * onCreate calls findViews and registers it.
	 */
	private BalanceListener balanceListener = new RechargeBalanceListener(this);
	
	protected int findCountryPosition(final String currentCountry) {
        // Matches by the bracketed code: for "pl" it looks for "[PL]" in each label and returns
        // the first index that contains it. An empty code, or no match, gives position 0, the
        // first entry.
        if(!currentCountry.equals("")) {
            String dummy;
            for (int i=0; i<countryAdapter.getCount();i++) {
                dummy = countryAdapter.getItem(i).toString();
                if(dummy.contains("["+currentCountry.toUpperCase()+"]")) {
                    return i;
                }
            }
        }
        return 0;
    }
	
	final void selectDefaultCountry() {

        // The default country is a fixed code, not one read from the device.
        final String currentCountry = "PL";
		
		int defaultCountryPosition = findCountryPosition(currentCountry);
		// The true argument asks the spinner to animate the change.
		countrySpinner.setSelection(defaultCountryPosition, true);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {

		// 1001 is the request code that purchase results are handled under here; results with any
		// other code are ignored.
		if (requestCode == 1001) {

			String returnData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");

			// Only a successful result is processed. The purchase data must be JSON containing
			// purchaseToken; otherwise the JSONException skips both finalization and confirmation.
			if (resultCode == RESULT_OK) {

				try {
					JSONObject confirmation = new JSONObject(returnData);
					final String purchaseToken = confirmation
							.getString("purchaseToken");

                    final String purchaseData = data
                            .getStringExtra("INAPP_PURCHASE_DATA");
                    // confirmPurchase is called at once and does not wait for the server
                    // finalization on the new thread to finish.
                    Thread t = new Thread(new FinalizeTransactionRunnable(this, purchaseData, signature));
					t.start();
					billing.confirmPurchase(purchaseToken);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	}

    /**
     * Runs off the UI thread because runSync blocks. Each returned value is JSON with status,
     * notificationId and orderId, and only status "0" adds its notificationId to the result.
     */
    final List finalizeTransactions(final String purchaseData, final String signature) {
        final List notifications = new ArrayList();
        FinalizeRequest request = new FinalizeRequest(this);
        // The body parameters are the purchase data and the signature, in that order.
        request.builder().setBodyParams(new String[]{purchaseData, signature});
        HttpResult httpResult = request.runSync(new Void[0]);

        // The balance is refreshed when the server answers OK with values and also when the
        // request fails, but not when it answers OK with null values.
        if (ResultCode.OK.equals(httpResult.getStatus())) {

            String values[] = httpResult.getValues();

            if (values != null) {
                balanceManager.refresh(RefreshEvent.REFRESH);
                try {
                    // A JSONException on any value, such as a missing message field on a failure
                    // entry, ends the loop but keeps the ids already added.
                    for (String value : values) {
                        JSONObject response = new JSONObject(value);
                        String status, purchaseId, orderId;

                        status = response.getString("status");
                        purchaseId = response.getString("notificationId");
                        orderId = response.getString("orderId");

                        if ("0".equals(status)) {
                            notifications.add(purchaseId);
                            Logger.debug(String
                                    .format("BillingService.FinalizeTransaction OK, will send notification to Google Checkout for product orderId:%s, notificationId:%s",
                                            orderId, purchaseId));
                        } else {
                            Logger.debug(String
                                    .format("BillingService.FinalizeTransaction FAIL, product will not notify orderId:%s, notificationId:%s status:%s reason:%s",
                                            orderId, purchaseId, status,
                                            response.getString("message")));
                        }
                    }

                } catch (JSONException e) {
                    Logger.error("BillingService: problem with parsing response", e);
                }
            }

        } else {
            balanceManager.refresh(RefreshEvent.REFRESH);
            Logger.warn("BillingService.FinalizeTransaction FAILED",
                    httpResult.getException());

        }
        return notifications;
    }
	
}
