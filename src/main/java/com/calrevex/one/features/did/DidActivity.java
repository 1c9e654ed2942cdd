/*
 * Screen that lists the user's numbers and lets them order new ones. onResume asks
 * DidOfferProvider to load the owned numbers, and the provider's threads report back through a
 * DidActivityCallbacks built around this activity. The country, period and area spinners get fresh
 * adapters from showCountries, showPeriods and showAreas. confirmOrder turns the selected period
 * and area into a confirmation dialog whose OK button starts the purchase.
 */
package com.calrevex.one.features.did;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.calrevex.one.BaseActivity;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.balance.BalanceSource;
import com.calrevex.one.features.balance.CurrencyFormatter;
import com.calrevex.one.util.CountryCodeLookup;
import com.calrevex.one.util.ProgressDialogHelper;
import com.calrevex.one.widget.LinearListView;

import java.util.ArrayList;
import java.util.TreeMap;

public class DidActivity extends BaseActivity {
	
	Handler handler = new Handler();
	
	private boolean loading = false;
	
	/**
	 * period adapter contain DidOffers for countries
	 */
	PeriodAdapter periodAdapter;
	
	/**
	 * area adapter contain AreaOffers
	 */
	AreaAdapter areaAdapter;
	
	/**
	 * number adapter contain DidNumber's
	 */
	DidNumbersAdapter numbersAdapter;
	
	/**
	 * app context
	 */
	Context context;
	
	/**
	 * dialog, used during loading of offers
	 */
	private ProgressDialogHelper progressIndicator;
	
	/**
	 * list of numbers
	 */
	LinearListView numbersList;
	
	/**
	 * spinner with locations
	 */
	private Spinner countrySpinner;
	
	/**
	 * OfferProvider
	 */
	DidOfferProvider offerProvider;
	
	/**
	 * spinner with offers
	 */
	private Spinner areaSpinner;
	
	/**
	 * Holds the period offers of the chosen country; confirmOrder reads its selected item as the
	 * DidOffer to buy.
	 */
	Spinner periodSpinner;
	
	/**
	 *	adapter with counties
	 */
	CountrySpinnerAdapter countryAdapter;
	
	/**
	 * list section with numbers
	 */
	private LinearLayout numbersSection;
	
	/**
	 * layout with buy and Show button
	 */
	private LinearLayout buyNewSection;
	
	/**
	 * section for buying new numbers
	 */
	private LinearLayout buySection;
	
	/**
	 * button executed when offer is confirmed
	 */
	private ImageButton orderButton;
	/**
	 * Toggles edit mode of the numbers list; refreshNumbers shows it only while the list has
	 * numbers.
	 */
	private ImageButton editButton;
	
	/**
	 * Only setBuyState writes this, so the order button's enabled flag always follows it.
	 */
	private int buyState;
	
	
	private Button buyShowButton;
	
	
	private BalanceSource balanceManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.did_activity);
		context = this;
		progressIndicator = new ProgressDialogHelper(this);
		
		// findViews must run first, because hideSections, setBuyState and the listener setters all
		// dereference the views it looks up.
		findViews();
		hideSections();
		initOfferProvider();
		// The order button starts disabled until an offer is chosen.
		setBuyState(STATE_NO_COUNTRY);
		setSpinnerListeners();
		setButtonListeners();
		balanceManager = VippieApplication.getFeatures().getBalanceSource();
		super.onCreate(savedInstanceState);
	}
	
	private void hideSections() {
		setBuySectionVisible(false);
		setNumbersSectionVisible(false);
	}

	/** no country selected yet */
	private final static int STATE_NO_COUNTRY = 1;
	/** offer chosen, order can be placed */
	private final static int STATE_OFFER_CHOSEN = 2;

	/**
	 * Storing the state and syncing the button in one call means callers never update the button
	 * themselves.
	 */
	void setBuyState(int newState) {
		buyState = newState;
		updateOrderButton();
	}

	/**
	 * Only the two known states change the button; any other value leaves its enabled flag as it
	 * was.
	 */
	private void updateOrderButton() {
		switch (buyState) {
		case STATE_NO_COUNTRY: {
			orderButton.setEnabled(false);
			break;
		}
		case STATE_OFFER_CHOSEN: {
			orderButton.setEnabled(true);
			break;
		}
		default:
			break;
		}
	}
	
	private void initOfferProvider() {
		offerProvider = new DidOfferProvider(context, new DidActivityCallbacks(this));
	}
	
	/**
	 * Shows exactly one of the numbers section and the buy section. With at least one number, the
	 * list and edit button appear. With none, the buy section opens, which also triggers
	 * reloadOffers. numbersAdapter must already be set.
	 */
	protected void refreshNumbers() {
		boolean hasNumbers = !numbersAdapter.isEmpty();
		setNumbersSectionVisible(hasNumbers);
		setBuySectionVisible(!hasNumbers);
		setEditButtonVisible(hasNumbers);
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the button's space in the layout.
	 */
	private void setEditButtonVisible(boolean visible) {
		if (visible) {
			editButton.setVisibility(View.VISIBLE);
		} else {
			editButton.setVisibility(View.INVISIBLE);
		}
	}
	
	private void setNumbersSectionVisible(boolean visible) {
		if (visible) {
			numbersSection.setVisibility(View.VISIBLE);
		} else {
			numbersSection.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The buy section and the buy-new bar are never visible together, and showing the buy section
	 * also starts a country offer reload.
	 */
	final void setBuySectionVisible(boolean visible) {
		if (visible) {
			buySection.setVisibility(View.VISIBLE);
			buyNewSection.setVisibility(View.GONE);
			reloadOffers();
		} else {
			buySection.setVisibility(View.GONE);
			buyNewSection.setVisibility(View.VISIBLE);
		}
	}
	
	void showCountries(TreeMap offers){
		countryAdapter = new CountrySpinnerAdapter(context, offers);
		countrySpinner.setAdapter(countryAdapter);
	}	
	
	/**
	 * The new PeriodAdapter shows no items until its flagPath selects a country from the map.
	 */
	void showPeriods(TreeMap offers) {
		periodAdapter = new PeriodAdapter(context, offers);
		periodSpinner.setAdapter(periodAdapter);
	}
	
	void showAreas(ArrayList areaList){
		areaAdapter = new AreaAdapter(context, areaList);
		areaSpinner.setAdapter(areaAdapter);
	}
	
	private void findViews(){
		buySection = (LinearLayout) findViewById(R.id.buy_section);
		countrySpinner = (Spinner) findViewById (R.id.country_spinner);
		periodSpinner = (Spinner) findViewById(R.id.period_spinner);
		areaSpinner = (Spinner) findViewById(R.id.area_spinner);
		orderButton = (ImageButton)findViewById (R.id.order);
		editButton = (ImageButton) findViewById(R.id.number_edit);
		numbersList = (LinearListView) findViewById(R.id.numbers_list);
		numbersSection = (LinearLayout) findViewById(R.id.numbers_section);
		buyNewSection = (LinearLayout) findViewById(R.id.buy_new_section);
		buyShowButton = (Button) findViewById(R.id.buy_show);
	}

	final void showProgress() {
		this.progressIndicator.showProgress();
	}

	final void hideProgress() {
		this.progressIndicator.delayDismiss();
	}
	
	private void cancelProgress() {
		progressIndicator.dismissProgress();
	}
	
	private void setSpinnerListeners(){
		countrySpinner.setOnItemSelectedListener(new CountrySelectedListener(this));
		areaSpinner.setOnItemSelectedListener(new RegionSelectedListener(this));
		periodSpinner.setOnItemSelectedListener(new OfferSelectedListener(this));
	}
	
	private void setButtonListeners() {
		orderButton.setOnClickListener(new RefreshClickListener(this));
		editButton.setOnClickListener(new ToggleEditListener(this));
		buyShowButton.setOnClickListener(new BuyShowClickListener(this));
	}
	
	/**
	 * Guards against calls made before initOfferProvider has run in onCreate.
	 */
	final void reloadOffers() {
		if (offerProvider != null) {
			offerProvider.loadCountries();
		}
	}
	
	/**
	 * A null offer is ignored and no area request starts.
	 */
	void loadAreas(DidOffer offer) {
		if (offer != null) {
			offerProvider.loadAreas(offer);	
		}
	}

	
	/**
	 * Nothing happens unless both a period and an area are selected. The message is built from the
	 * app name, the country name that CountryCodeLookup finds for the period's countryName, the
	 * area name, the period's pnValue and its pcValue formatted as an amount. OK starts the
	 * purchase through BuyConfirmListener, and Cancel only closes the dialog.
	 */
	final void confirmOrder() {
		DidOffer period = (DidOffer)periodSpinner.getSelectedItem();
		AreaOffer areaOffer = (AreaOffer)areaSpinner.getSelectedItem();
		if (period != null && areaOffer != null) {
			CountryCodeLookup lookup = new CountryCodeLookup(context);
			String country = lookup.findCountryName(period.countryName);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_name)
				.setMessage(String.format(getString(R.string.did_order_msg), getString(R.string.app_name), country, areaOffer.areaName, period.pnValue, CurrencyFormatter.formatAmount(period.pcValue)))
				.setPositiveButton(R.string.button_ok, new BuyConfirmListener(this, period, areaOffer))
				.setNegativeButton(R.string.button_cancel, new CancelDialogListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	
	/**
	 * Shows remove, keep and cancel buttons for the given number, with the number's digits
	 * formatted into the message.
	 */
	void showRemoveDialog(DidNumber number) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name)
			.setMessage(String.format(getString(R.string.did_remove_msg), getString(R.string.app_name), number.number))
			.setPositiveButton(R.string.did_remove, new EnableDidClickListener(this, number))
			.setNeutralButton(R.string.did_keep, new DisableDidClickListener(this, number))
			.setNegativeButton(R.string.button_cancel, new CancelClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	final void showInsufficientFunds() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name)
			.setMessage(getString(R.string.did_insufficient_funds))
			.setPositiveButton(R.string.button_ok, new DismissButtonListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * The bought number is appended to the success text after a space.
	 */
	void showBuySuccess(DidNumber number) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name)
			.setMessage(getString(R.string.did_buy_succes) + " " + number.number)
			.setPositiveButton(R.string.button_ok, new DismissDialogListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	final void showNumberRemoved() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name)
			.setMessage(getString(R.string.did_number_removed))
			.setPositiveButton(R.string.button_ok, new DismissAlertListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/*************************** ACTIVITY LIFE CYCLE **************************/
	
	
	@Override
	protected void onResume() {
		// Reloads the owned numbers on every resume, not only after the first creation.
		offerProvider.loadNumbers();
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		// Dismisses the progress dialog immediately so it is not left showing once the activity
		// stops.
		cancelProgress();
		super.onStop();
	}
}
