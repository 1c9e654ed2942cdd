/*
 * Shared base for the registration and log-in screens. onAttach captures the activity and builds
 * the helpers and the device id. onCreateView inflates the subclass's layout and finds the shared
 * views. When the layout has a country spinner, it fills the spinner, selects the SIM's country
 * and then installs the selection listener. Country data lives in the adapter's entries, such as
 * "Poland (+48) [PL]", and is searched by the bracketed ISO tag. A finished registration or log-in
 * ends in saveUserData, which writes the account into the settings, sets the registration flag and
 * replaces this activity with the dialer tabs.
 */
package com.calrevex.one.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.calrevex.one.BaseFragment;
import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.tellfriend.InviteSender;
import com.calrevex.one.settings.SettingsManager;
import com.calrevex.one.util.PostHelper;
import com.calrevex.one.util.StringUtils;

/**
 * Base of the registration and log-in forms. It inflates the form, binds the country spinner
 * and the views every form shares, posts server callbacks back to the UI through helper, and
 * stores the account a successful registration or log-in returns.
 */
public abstract class BaseRegistrationFragment extends BaseFragment {

    /**
     * Set in onAttach, and null before the fragment is attached.
     */
    public Activity activity;
    public PostHelper helper;
    public Spinner countrySpinner;
    public View termsLayout;
    public View secondStepView;
    protected CountrySpinnerAdapter countryAdapter;
    protected String deviceId;
    /**
     * Index of the country last chosen in the spinner, set by detectSimCountry and by
     * CountrySelectionListener; it stays 0 until one of them runs.
     */
    protected int selectedCountryIndex;
    private CountryLookup countryLookup;

    /**
     * Layout resource that inflateLayout inflates for each form.
     */
    protected abstract int getLayoutResId();

    /**
     * Called when another country is selected, with its dial code ("48").
     */
    protected abstract void onCountryChanged(int position, String code);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The helpers need the activity, so they are built here rather than in the constructor.
        this.helper = new PostHelper(this);
        this.countryLookup = new CountryLookup(activity);
        // Read on every attach; it can be the platform id or the stored installation UUID.
        this.deviceId = DeviceIdHelper.getDeviceId(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateLayout(inflater, container);
        // Each of these views is null when the layout lacks it; only the spinner is checked here.
        countrySpinner = (Spinner) view.findViewById(R.id.registration_country_spinner);
        termsLayout = view.findViewById(R.id.registration_terms);
        secondStepView = view.findViewById(R.id.registration_second_step);
        // Layouts without a spinner skip all country handling, and countryAdapter then stays null.
        if (countrySpinner != null) {
            setupCountrySpinner();
            // The number read from the SIM is local to the SIM's country, so that country comes first.
            detectSimCountry();
            countrySpinner.setOnItemSelectedListener(new CountrySelectionListener(this));
        }
        return view;
    }

    protected View inflateLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    protected void setupCountrySpinner() {
        countryAdapter = new CountrySpinnerAdapter(activity);
        countrySpinner.setAdapter(countryAdapter);
    }

    /**
     * Dial code of the selected country ("48"), or "" before a country list exists.
     */
    public String getSelectedCountryCode() {
        if (countrySpinner == null || countrySpinner.getSelectedItem() == null) {
            return "";
        }
        // A new Country is built from the selected entry string on each call, and its numeric code
        // is turned into text.
        return String.valueOf(new Country(countryLookup, (String) countrySpinner.getSelectedItem()).getCountryCode());
    }

    /**
     * The country an international number ("+48...", "0048...") belongs to, or null.
     */
    protected Country checkNumberCountry(String number) {
        return countryLookup.findCountry(number, "");
    }

    /**
     * Position of the country with the ISO code ("PL", any case) in the country list, or 0.
     */
    protected int findCountryIndex(String isoCode) {
        String[] countries = countryAdapter.countryNames;
        // Matches the bracketed tag, so "pl" becomes "[PL]" and finds "Poland (+48) [PL]". An
        // unknown code falls back to 0, the same as a real match on the first entry.
        String tag = "[" + isoCode.toUpperCase() + "]";
        for (int i = 0; i < countries.length; i++) {
            if (countries[i].contains(tag)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Dial code of the country with the ISO code ("pl" gives "48"), or "" when unknown.
     */
    protected String findCountryCode(String isoCode) {
        if (StringUtils.isEmpty(isoCode)) {
            return "";
        }
        // Uses the same tag search as findCountryIndex, but no match gives "" instead of a
        // position.
        String tag = "[" + isoCode.toUpperCase() + "]";
        for (String country : countryAdapter.countryNames) {
            if (country.contains(tag)) {
                return String.valueOf(new Country(countryLookup, country).getCountryCode());
            }
        }
        return "";
    }

    /**
     * Selects the SIM's country in the spinner.
     */
    protected void detectSimCountry() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimCountryIso gives a lowercase ISO code such as "pl", or an empty string without a
        // SIM; an empty value leaves the spinner where it is.
        String simCountry = telephony.getSimCountryIso();
        if (!StringUtils.isEmpty(simCountry)) {
            selectedCountryIndex = findCountryIndex(simCountry);
            countrySpinner.setSelection(selectedCountryIndex);
        }
    }

    /**
     * Takes the focus off the focused field, so its focus listener checks it.
     */
    public void clearFocus() {
        // Nothing happens when no view has focus.
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }

    public String joinStrings(String first, String second) {
        // Plain concatenation, so a null argument appears as "null".
        return first + second;
    }

    /**
     * Both messages are the same string here; they are overridable so a subclass can show
     * different texts for new and existing accounts.
     */
    protected String getActivatedAccountMessage() {
        return getString(R.string.registration_logged_in);
    }

    protected String getExistingAccountMessage() {
        return getString(R.string.registration_logged_in);
    }

    public void finishWithActivatedAccount(String userName, String password, String phoneNumber,
            String prefix, String registrationUsername) {
        // The toast is shown before saveUserData finishes the activity, and it stays on screen
        // after the activity closes.
        Toast.makeText(activity, getActivatedAccountMessage(), Toast.LENGTH_LONG).show();
        saveUserData(userName, password, phoneNumber, prefix, registrationUsername);
    }

    public void finishWithExistingAccount(String userName, String password, String phoneNumber,
            String prefix, String registrationUsername) {
        Toast.makeText(activity, getExistingAccountMessage(), Toast.LENGTH_LONG).show();
        saveUserData(userName, password, phoneNumber, prefix, registrationUsername);
    }

    /**
     * Stores the SIP account, marks the user logged in and opens the main screen.
     */
    protected void saveUserData(String userName, String password, String phoneNumber,
            String prefix, String registrationUsername) {
        SettingsManager settingsManager = VippieApplication.getSettings().getSettingsManager();
        settingsManager.getSetting("settings_key_user_name").setValue(userName);
        settingsManager.getSetting("settings_key_password").setValue(password);
        // Without a registration username, the stored registration username, display name and
        // msisdn keep their old values.
        if (!StringUtils.isEmpty(registrationUsername)) {
            settingsManager.getSetting("settings_key_registration_username").setValue(registrationUsername);
            settingsManager.getSetting("settings_key_display_name").setValue(registrationUsername);
            settingsManager.getSetting("settings_key_msisdn").setValue(registrationUsername);
        }
        // Saved before the flag is set and the dialer starts, so the account is written before the
        // next screen opens.
        settingsManager.save();
        VippieApplication.getSettings().setRegistrationFlag(true);
        startActivity(new Intent(activity, DialerTabsActivity.class));
        // Finishing removes the registration screen, so Back from the dialer does not return to
        // it.
        activity.finish();
    }

    /**
     * Opens an e-mail to support.
     */
    public static void sendSupportEmail(Activity activity) {
        // The app name is URI-encoded as the subject, so its spaces and symbols survive in the
        // mailto link.
        InviteSender.startEmailIntent(activity, "mailto:" + activity.getString(R.string.support_email)
                + "?subject=" + Uri.encode(activity.getString(R.string.app_name)));
    }
}
