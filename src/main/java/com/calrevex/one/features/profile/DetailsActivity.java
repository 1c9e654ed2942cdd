/*
 * Edits a user profile handed over in the launching intent and returns the same object as the
 * activity result. Fields are filled from the profile and edited through text boxes, a sex popup,
 * a country spinner and a date picker. They are copied back by refreshFields when finish runs;
 * only the birth date is written to the profile at once, when a date is picked or cleared. Without
 * a profile, the country spinner is hidden, a toast is shown, no listeners are attached and finish
 * returns RESULT_CANCELED.
 */
package com.calrevex.one.features.profile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevex.one.BaseActivity;
import com.calrevex.one.R;
import com.voipswitch.util.Logger;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DetailsActivity extends BaseActivity implements
		DatePickerDialog.OnDateSetListener {

	private EditText firstNameEdit;
	private EditText lastNameEdit;
	private LinearLayout sexSection;
	private TextView sexView;
	private TextView birthdayView;
	private Spinner countrySpinner;
	private EditText cityEdit;

	/**
	 * findCountryIndex and selectedCountryIso both treat the country code as the text between
	 * square brackets in an item's toString.
	 */
	private ProfileSpinnerAdapter countryAdapter;

	PopupWindow sexPopup;

	int countryIndex = 0;

	/** Button last pressed in the date picker dialog; 999 while none was. */
	int dateAction = 999;

	/**
	 * Read to fill the views and updated in place; finish returns this same object under
	 * "extraUserProfile".
	 */
	UserProfile userProfile;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_activity);
		// Assigned before populateFields, because updateBirthday passes context to formatBirthDate
		// and the toast below uses it.
		context = this;

		bindViews();
		userProfile = getIntent().getParcelableExtra("extraUserProfile");
		// Listeners are attached only when a profile exists, since showDatePicker and
		// refreshFields dereference userProfile.
		if (userProfile != null) {
			setupCountry();
			populateFields();
			setListeners();
		} else {
			hideCountry();
			Toast.makeText(context,
					getString(R.string.profile_problem_details), Toast.LENGTH_LONG).show();
		}
	}

	private void populateFields() {
		// The literal string "NULL" marks an unset value; such fields keep their layout text.
		if (!userProfile.getFirstName().equals("NULL"))
			firstNameEdit.setText(userProfile.getFirstName());
		if (!userProfile.getLastName().equals("NULL"))
			lastNameEdit.setText(userProfile.getLastName());
		if (!userProfile.getCity().equals("NULL"))
			cityEdit.setText(userProfile.getCity());
		if (!userProfile.getSex().equals("NULL"))
			updateSex();
		updateBirthday();
	}

	private void setListeners() {
		sexView.setOnClickListener(new DetailsViewClickListener(this));
		birthdayView.setOnClickListener(new BirthdayClickListener(this));
	}

	private void bindViews() {

		firstNameEdit = (EditText) findViewById(R.id.profile_first_name_val);
		lastNameEdit = (EditText) findViewById(R.id.profile_last_name_val);
		sexSection = (LinearLayout) findViewById(R.id.profile_sex_section);
		sexView = (TextView) findViewById(R.id.profile_sex_val);
		birthdayView = (TextView) findViewById(R.id.profile_birthday_val);
		countrySpinner = (Spinner) findViewById(R.id.details_country_spiner);
		cityEdit = (EditText) findViewById(R.id.profile_city_val);
	}

	final void updateSex() {
		if (userProfile != null)
			setSexText(userProfile.getSex());
	}

	private void setSexText(String strSex) {
		// Only "f" and "m" are known codes; any other value, including "", shows the not-set
		// label.
		if (strSex.equals("f"))
			sexView.setText(getString(R.string.profile_sex_female));
		else if (strSex.equals("m"))
			sexView.setText(getString(R.string.profile_sex_male));
		else
			sexView.setText(getString(R.string.profile_sex_notset));
	}

	private void updateBirthday() {
		boolean birthSet = false;

		if (userProfile != null) {
			Date date = userProfile.getBirthDate();
			if (date != null) {

				try {
					if (!UserProfile.isBirthDateDefault(date)) {
						String dateStr = userProfile.formatBirthDate(context);
						birthdayView.setText(dateStr);
						birthSet = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			if (!birthSet) {
				birthdayView.setText("");
			}
		}
	}

	/**
	 * Reverses setSexText by comparing against the same label strings: the male label gives "m",
	 * while the not-set label or any other text gives "".
	 */
	private String sexToCode(String sex) {
		if (sex.equals(getString(R.string.profile_sex_female)))
			return "f";
		else if (sex.equals(getString(R.string.profile_sex_male)))
			return "m";
		return "";
	}

	private void setupCountry() {
		countryAdapter = new ProfileSpinnerAdapter(this);

		countrySpinner.setAdapter(countryAdapter);

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String phoneCountryIso = userProfile.getCountry();
		Logger.debug("Recieved countryIso: " + phoneCountryIso);

		// An empty stored country falls back to the SIM's country, upper-cased so it matches the
		// bracketed codes; for example, "de" becomes "DE".
		if ("".equals(phoneCountryIso)) {
			phoneCountryIso = tm.getSimCountryIso().toUpperCase();
		}

		countryIndex = findCountryIndex(phoneCountryIso);
		countrySpinner.setSelection(countryIndex);
		setCountryListener();
	}

	private void setCountryListener() {
		countrySpinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
	}

	private void hideCountry() {
		if (countrySpinner != null) {
			countrySpinner.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Linear scan that returns the first item containing "[code]"; an empty code or no match
	 * yields 0, so the first item gets selected.
	 */
	private int findCountryIndex(String phoneCountryIso) {
		if (!"".equals(phoneCountryIso))
			for (int i = 0; i < countryAdapter.getCount(); i++) {
				if (countryAdapter.getItem(i).toString().contains("[" + phoneCountryIso + "]")) {
					return i;
				}
			}

		return 0;
	}

	/**
	 * Takes the text between the first "[" and the first "]"; for example, "Germany [DE]" gives
	 * "DE".
	 */
	private String selectedCountryIso() {
		String selItem = countryAdapter.getItem(countryIndex).toString();
		return selItem.substring(selItem.indexOf("[") + 1,
				selItem.indexOf("]"));
	}

	Context context;

	/**
	 * The profile is refreshed from the views before it goes into the result, and setResult must
	 * come before super.finish for the caller to receive it.
	 */
	@Override
	public void finish() {
		Intent returnIntent;
		if (userProfile != null) {
			refreshFields();
			returnIntent = new Intent();
			returnIntent.putExtra("extraUserProfile", userProfile);
			setResult(Activity.RESULT_OK, returnIntent);
		} else {
			returnIntent = new Intent();
			setResult(Activity.RESULT_CANCELED, null);
		}

		if (sexPopup != null)
			sexPopup.dismiss();

		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A first back press only closes an open sex popup; otherwise super.onBackPressed calls
	 * finish, which saves the fields into the result.
	 */
	@Override
	public void onBackPressed() {
		if (sexPopup != null) {
			if (sexPopup.isShowing()) {
				sexPopup.dismiss();
			} else
				super.onBackPressed();
		} else
			super.onBackPressed();
	}

	/**
	 * Needs setupCountry to have run, since getCountryIso indexes countryAdapter; finish calls
	 * this only when userProfile is set, which is also when setupCountry ran.
	 */
	final void refreshFields() {

		userProfile.setFirstName(getFirstName());
		userProfile.setLastName(getLastName());
		userProfile.setSex(getSexCode());
		userProfile.setCountryIso(getCountryIso());
		userProfile.setCity(getCity());

	}

	/**
	 * Focusable plus outside-touchable with a background drawable lets a tap outside close the
	 * popup; each call builds a new window and replaces sexPopup.
	 */
	void showSexPopup(View anchor) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View popup = inflater.inflate(R.layout.sex_choose, null);

		sexPopup = new PopupWindow(popup, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		sexPopup.setTouchable(true);
		sexPopup.setOutsideTouchable(true);
		sexPopup.setFocusable(true);

		sexPopup.setBackgroundDrawable(new BitmapDrawable());

		bindSexButtons(popup);

		sexPopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);

	}

	private void bindSexButtons(View popup) {
		ImageButton sexW = (ImageButton) popup.findViewById(R.id.profile_sex_w);
		ImageButton sexM = (ImageButton) popup.findViewById(R.id.profile_sex_m);
		ImageButton sexU = (ImageButton) popup.findViewById(R.id.profile_sex_u);

		sexW.setOnClickListener(new FemaleOptionClickListener(this));
		sexM.setOnClickListener(new MaleOptionClickListener(this));
		sexU.setOnClickListener(new NoneOptionClickListener(this));

	}

	public boolean isFutureDate(int year, int month, int day) {

		GregorianCalendar now = new GregorianCalendar();
		Calendar dateToCheckCal = Calendar.getInstance();
		dateToCheckCal.set(year, month, day);

		if (dateToCheckCal.after(now)) { // Return true if the date is after now
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Builds an unpadded "year-month-day" string with a one-based month, then parses and stores
	 * it; for example, 7 March 1990 gives "1990-3-7".
	 */
	protected void setBirthDate(int day, int month, int year) {
		StringBuilder sb = new StringBuilder();
		sb.append(String.valueOf(year));
		sb.append("-");
		sb.append(String.valueOf(month));
		sb.append("-");
		sb.append(String.valueOf(day));
		String field = sb.toString();
		saveBirthDate(field);

	}

	public void showDatePicker(DatePickerDialog.OnDateSetListener callback) {
		Date date = userProfile.getBirthDate();

		int month;
		int day;
		int year;

		// With no stored date, or the default one, the picker opens on today; otherwise the Date
		// getters give a year counted from 1900 and a zero-based month, which the dialog also
		// expects.
		if (date == null || UserProfile.isBirthDateDefault(date)) {
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
		} else {
			month = date.getMonth();
			day = date.getDate();
			year = date.getYear() + 1900;
		}

		// Reset so that a value left from an earlier dialog cannot make onDateSet act.
		dateAction = 999;

		DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,
				year, month, day);

		datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
						getContext().getText(R.string.date_delete),
						new DateNeutralClickListener(this, datePickerDialog));

		datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE,
						getContext().getText(R.string.date_set),
						new DatePositiveClickListener(this, datePickerDialog));

		datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
						getContext().getText(R.string.date_cancel),
						new DateNegativeClickListener(this, datePickerDialog));

		datePickerDialog.show();
	}

	/**
	 * Acts only on dateAction: positive applies the date, negative clears it, and any other value,
	 * including 999, drops it.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {

		switch (dateAction) {
		case DialogInterface.BUTTON_POSITIVE:
			applyDate(year, month, day);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			clearBirthDate();
			break;
		}
	}

	/**
	 * Clearing stores the date parsed from "1900-01-01" rather than null, then refreshes the view.
	 */
	private void clearBirthDate() {
		saveBirthDate("1900-01-01");
		updateBirthday();
	}

	/**
	 * Future dates are refused with a toast and leave the profile unchanged; otherwise the
	 * zero-based month is made one-based, so 2 becomes 3 for March.
	 */
	private void applyDate(int year, int month, int day) {
		if (!isFutureDate(year, month, day)) {
			setBirthDate(day, ++month, year);
			updateBirthday();
		} else {
			Toast.makeText(context, R.string.details_activity_birht_date_in_future_error, Toast.LENGTH_LONG).show();
		}
	}

	private void saveBirthDate(String field) {
		try {
			Date date = UserProfile.parseDate(field);
			userProfile.setBirthDate(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private String getFirstName() {
		return firstNameEdit.getText().toString();
	}

	private String getLastName() {
		return lastNameEdit.getText().toString();
	}

	/**
	 * Sex is read from the shown label, not from the profile, so a label never set keeps whatever
	 * sexToCode makes of the layout's text.
	 */
	private String getSexCode() {
		return sexToCode(sexView.getText().toString());
	}

	private String getCountryIso() {
		return selectedCountryIso();
	}

	private String getCity() {
		return cityEdit.getText().toString();
	}

}
