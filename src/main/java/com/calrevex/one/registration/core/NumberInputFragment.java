/*
 * Drives the phone-number registration screen. It prefills the number from the SIM, normalises it
 * against the selected country code and sends SMS or call registration requests through
 * RegistrationHandler. Results come back to RegistrationEventListener as tasks that change
 * stepTracker, open dialogs or show toasts. The small listener classes in this package each hold
 * this fragment and call its package-private fields and methods. onCreateView builds the handler
 * and views and starts in state 1; onResume and onPause pair up to enable and disable stepTracker
 * and to register and unregister the SMS receivers.
 */
package com.calrevex.one.registration.core;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevex.one.R;
import com.calrevex.one.activation.SmsActivationReader;
import com.calrevex.one.activation.SmsActivationReceiver;
import com.calrevex.one.registration.BaseRegistrationFragment;
import com.calrevex.one.registration.Country;
import com.calrevex.one.registration.RegistrationDialogs;
import com.calrevex.one.registration.fragment.RegistrationButtonListener;
import com.calrevex.one.widget.DefocusableEditText;
import com.voipswitch.util.Logger;

import java.util.Arrays;
import java.util.List;

public class NumberInputFragment extends BaseRegistrationFragment implements View.OnClickListener {

    /**
     * The view fields are package-private because the listener classes use them directly; the
     * editor action listeners, for example, click registerButton and sendCodeButton.
     */
    TextView modeText;
    DefocusableEditText phoneNumberInput;
    DefocusableEditText verificationCodeInput;
    TextView countryCodeText;
    LinearLayout registerButton;
    LinearLayout sendCodeButton;
    LinearLayout backButton;
    TableRow verificationCodeSection;
    TextView codeSentLabel;
    TextView neverGetLabel;
    TextView countdownLabel;
    Button useEmailButton;

    /**
     * The hosting activity, cast in onAttach; UseEmailClickListener calls its toggleMode.
     */
    RegistrationButtonListener listener;

    private SmsActivationReceiver smsReceiver;
    private ViewGroup container;
    private ImageButton helpNumberButton;
    private ImageButton helpCodeButton;

    TextView orLabel;
    TextView createInfoLabel;

    /**
     * Only RegistrationEventListener.onRetryLater sets this to true, after which
     * NeverGetClickListener opens the email dialog instead of the call confirmation.
     */
    boolean callbackMode = false;
    /**
     * Decided once in onCreateView and passed to every startRegistration and register call; when
     * true, the "or" label and email button are hidden on each resume.
     */
    boolean updateNumberMode = false;

    /**
     * Country codes whose prefix normalizeNumber keeps on the number instead of stripping it.
     */
    private static List specialCountryCodes = Arrays.asList(new String[] { "7", "47", "39" });
    /**
     * Built by the field initialiser, so it exists before onCreateView enables it; enable and
     * disable then follow onResume and onPause.
     */
    ViewStateController stepTracker = new ViewStateController(this);

    private ActivationCountdownTimer countdownTimer;
    private ActivationSmsReceiver activationReceiver;
    private SmsActivationReader activationManager;
    RegistrationHandler registrationHelper;

    @Override
    protected int getLayoutResId() {
        return R.layout.registration_activity_number;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        this.container = container;
        // Keeps the keyboard hidden on entry, and pans the layout rather than resizing it when the
        // keyboard opens.
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        String ver = Build.VERSION.RELEASE;
        String dev = Build.MANUFACTURER + " " + Build.MODEL;
        Logger.info("ANdorid version: " + ver + ", Device model: " + dev + ", device Id is: " + deviceId);

        // Number-update mode is chosen either by the launching intent's action or by a subclass
        // overriding shouldUpdateNumber, which returns false here.
        updateNumberMode = "action_update_phone_number".equals(activity.getIntent().getAction()) ||
                shouldUpdateNumber();

        initRegistrationService();

        bindViews(result);
        fillPhoneNumberFromSim();
        bindClickListeners();
        stepTracker.enable();
        stepTracker.setState(1);
        toggleMode();

        this.activationManager = new SmsActivationReader(this.activity);
        return result;
    }

    protected boolean shouldUpdateNumber() {
        return false;
    }

    /**
     * Wires the keyboard actions: Next on the number field clicks registerButton, and Go on the
     * code field clicks sendCodeButton.
     */
    private void toggleMode() {
        phoneNumberInput.setOnEditorActionListener(new PhoneEditorActionListener(this));
        verificationCodeInput.setOnEditorActionListener(new CodeEditorActionListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        stepTracker.enable();
        resetState();
        // A code received by SMS is filled in only when registrationHelper reports a registered
        // state for the current number, under the key step 1 saved it with.
        if (registrationHelper.isRegisteredState(getSelectedCountryCode() + getNationalNumber())) {
            fillCodeFromSms();
        }
        registerReceivers();
        hideUpdateViewsIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        // Fails at attach time when the activity does not implement RegistrationButtonListener,
        // rethrowing ClassCastException with the activity's text in the message.
        super.onAttach(activity);
        try {
            this.listener = (RegistrationButtonListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IOnRegistrationBtnListener");
        }
    }

    /**
     * Called on each resume; in update-number mode it hides the "or" label and the email button.
     */
    public void hideUpdateViewsIfNeeded() {
        if (updateNumberMode) {
            hideVerificationViews();
        }
    }

    private void resetState() {
    }

    private void hideVerificationViews() {
        this.orLabel.setVisibility(View.GONE);
        this.useEmailButton.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceivers();
        stepTracker.disable();
        // The handler state is committed on every pause, after the receivers are removed and
        // stepTracker is disabled.
        registrationHelper.commitState();
    }

    private void bindClickListeners() {
        bindRegisterButton();
        bindSendCodeButton();
        bindNeverGetButton();
        bindBackButton();
        bindUseEmailButton();
        bindHelpButtons();
    }

    private void bindHelpButtons() {
        new CodeHelpClickListener(this);
        // Both help buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        this.helpCodeButton.setOnClickListener(this);
        this.helpNumberButton.setOnClickListener(this);
    }

    private void bindUseEmailButton() {
        this.useEmailButton.setOnClickListener(new UseEmailClickListener(this));
    }

    private void bindBackButton() {
        // The back button returns stepTracker to state 1 through SendCodeClickListener.
        this.backButton.setOnClickListener(new SendCodeClickListener(this));
    }

    private void bindRegisterButton() {
        this.registerButton.setOnClickListener(new RegisterNumberClickListener(this));
    }

    /**
     * If checkNumberCountry recognises the typed number, this selects that country in the spinner
     * and rewrites the field to its national part. For example, if input "+48 600 123 456" yields
     * a country with code 48, the field becomes "600123456". A null country leaves both field and
     * spinner unchanged.
     */
    final void restoreCountryCode() {
        Country country = checkNumberCountry(getPhoneInput());
        if (country != null) {
            selectedCountryIndex = findCountryIndex(country.getPrefix());
            this.countrySpinner.setSelection(selectedCountryIndex, true);
            phoneNumberInput.setText(normalizeNumber(getPhoneInput(), String.valueOf(country.getCountryCode())));
        }
    }

    protected void showNumberLengthError() {
        phoneNumberInput.setError(getString(R.string.registration_wrong_number_length));
    }

    /**
     * Counts digits after normalisation, so separators and the stripped country code are not
     * counted. For example, "+48 600 123 456" with code 48 gives 9 digits and passes; the accepted
     * range is 5 to 15 inclusive.
     */
    final boolean isValidNumber() {
        String nationalNumber = getNationalNumber();
        return nationalNumber.length() >= 5 && nationalNumber.length() <= 15;
    }

    private void bindSendCodeButton() {
        this.sendCodeButton.setOnClickListener(new VerifyCodeClickListener(this));
    }

    private void bindNeverGetButton() {
        this.neverGetLabel.setOnClickListener(new NeverGetClickListener(this));
    }

    private void fillPhoneNumberFromSim() {
        String number = getDevicePhoneNumber();
        this.phoneNumberInput.setText(number);
    }

    /**
     * Returns the SIM-reported line number without "+" and without the SIM country's code at its
     * start. It returns "" when no line number is reported or the SIM country ISO is empty. For
     * example, "+48600123456" gives "600123456" when findCountryCode returns "48".
     */
    private String getDevicePhoneNumber() {
        TelephonyManager mTelephonyMgr = (TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = mTelephonyMgr.getLine1Number();
        String simNumber = mTelephonyMgr.getSimCountryIso();
        String simCountryCode = findCountryCode(simNumber);
        Logger.debug("Obtained phone number is: " + phoneNumber);
        String result = "";
        if ((phoneNumber != null) && (!"".equals(simNumber))) {

            result = phoneNumber.replace("+", "");
            if (result.startsWith(simCountryCode)) {
                result = result.replaceFirst(simCountryCode, "");
            }
            Logger.info("RegistrationActivity setting number as: " + result);
        }
        return result;
    }

    private void bindViews(View view) {
        this.modeText = (TextView)view.findViewById(R.id.registration_mode);
        this.phoneNumberInput = (DefocusableEditText)view.findViewById(R.id.registration_phone_number_value);
        this.verificationCodeInput = (DefocusableEditText)view.findViewById(R.id.verification_code_value);
        this.countryCodeText = (TextView)view.findViewById(R.id.registration_country_code_value);
        this.registerButton = (LinearLayout)view.findViewById(R.id.registration_register_button);
        this.sendCodeButton = (LinearLayout)view.findViewById(R.id.registration_send_code_button);
        this.backButton = (LinearLayout)view.findViewById(R.id.registration_back_button);
        this.verificationCodeSection = (TableRow)view.findViewById(R.id.verification_code_section);
        this.codeSentLabel = (TextView)view.findViewById(R.id.registration_code_sent);
        this.neverGetLabel = (TextView)view.findViewById(R.id.registration_never_get);
        this.countdownLabel = (TextView)view.findViewById(R.id.registration_countdown);
        this.useEmailButton = (Button)view.findViewById(R.id.registration_use_email);
        this.helpNumberButton = (ImageButton)view.findViewById(R.id.registration_help_number);
        this.helpCodeButton = (ImageButton)view.findViewById(R.id.registration_help_code);
        this.orLabel = (TextView)view.findViewById(R.id.registration_or);
        this.createInfoLabel = (TextView)view.findViewById(R.id.registration_create_info);
    }

    /**
     * Connects the handler back to this fragment: its events go to a RegistrationEventListener
     * that wraps this fragment, and initialize receives the deviceId held by the base class.
     */
    private void initRegistrationService() {
        RegistrationEvents events = createEventListener();
        this.registrationHelper = new RegistrationHandler(this.activity, events);
        this.registrationHelper.initialize(deviceId);
    }

    private RegistrationEvents createEventListener() {
        return new RegistrationEventListener(this);
    }

    private String getPhoneInput() {
        return this.phoneNumberInput.getText().toString();
    }

    /**
     * The national part of whatever is typed, taken against the spinner's selected code; every
     * request and isValidNumber use it.
     */
    protected final String getNationalNumber() {
        return normalizeNumber(getPhoneInput(), getSelectedCountryCode());
    }

    /**
     * Converts the input to international digits, then drops the leading country code unless the
     * code is in specialCountryCodes. For example, "0600 123 456" with "48" becomes "48600123456",
     * then "600123456". By contrast, "+7 912 345 6789" with "7" stays "79123456789" because 7 is
     * special.
     */
    public static String normalizeNumber(String number, String countryCode) {
        String internationalPhone = toInternationalDigits(number, countryCode);
        return internationalPhone.startsWith(countryCode) && (!isSpecialCountryCode(countryCode)) ?
                internationalPhone.replaceFirst(countryCode, "") : internationalPhone;
    }

    /**
     * Strips every non-digit first. A leading "00" or "011" is then removed as an international
     * prefix, and a single leading "0" is replaced by the country code. For example, "0048 600"
     * gives "48600" and "011 1 555" gives "1555". "00" is tested before "011" and "0", so "0011"
     * loses only its first two zeros.
     */
    private static String toInternationalDigits(String number, String countryCode) {
        String phone = number.replaceAll("\\D", "");
        if (phone.startsWith("+")) {
            phone = phone.substring(1);
        } else if (phone.startsWith("00")) {
            phone = phone.substring(2);
        } else if (phone.startsWith("011")) {
            phone = phone.substring(3);
        } else if (phone.startsWith("0")) {
            phone = countryCode + phone.substring(1);
        }
        return phone;
    }

    public static boolean isSpecialCountryCode(String countryCode) {
        for (String specialCode : (List<String>)specialCountryCodes) {
            if (specialCode.equals(countryCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the user to confirm the number in "+CC national" form; confirming runs
     * sendSmsActivation through ResendCodeDialogListener.
     */
    protected void startRegistration() {
        String number = getFullPhoneNumber();
        RegistrationDialogs.createConfirmNumberDialog(this.activity, number, new ResendCodeDialogListener(this)).show();
    }

    /**
     * For example, country 48 with input "600 123 456" gives "+48 600123456", the text the
     * confirmation dialogs display.
     */
    public String getFullPhoneNumber() {
        String nationalNumber = getNationalNumber();
        return "+" + getSelectedCountryCode() + " " + nationalNumber;
    }

    /**
     * Differs from sendCallActivation only in its third argument, "-1" here against "-2" there.
     * Both send the national number, the selected country code and updateNumberMode.
     */
    protected final void sendSmsActivation() {
        this.registrationHelper.startRegistration(getNationalNumber(),
                getSelectedCountryCode(),
                "-1",
                updateNumberMode);
    }

    /**
     * Opens the call confirmation dialog for the full number, and confirming runs
     * sendCallActivation. It is reached from the "never get" label and from a false SMS state.
     */
    protected void startRegistrationRetry() {
        String number = getFullPhoneNumber();
        RegistrationDialogs.createConfirmCallDialog(this.activity, number, new CallRequestDialogListener(this)).show();
    }

    protected final void sendCallActivation() {
        this.registrationHelper.startRegistration(getNationalNumber(),
                getSelectedCountryCode(),
                "-2",
                updateNumberMode);
    }

    /**
     * The address entered in this dialog goes to activateWithCode through EmailDialogListener.
     */
    final void requestCallRegistration() {
        RegistrationDialogs.createEmailDialog(this.activity, new EmailDialogListener(this)).show();
    }

    /**
     * Sends a feedback request rather than a typed code. It carries the country code and national
     * number joined without a separator (for example "48600123456"), the base class deviceId and
     * the email. The outcome returns through onFeedbackSent.
     */
    final void activateWithCode(String email) {
        String phoneNumber = getNationalNumber();
        String countryCode = getSelectedCountryCode();
        String code = this.deviceId;
        registrationHelper.sendFeedback(countryCode + phoneNumber, code, email);
    }

    @Override
    public void onClick(View view) {
        // Shared by both help buttons; any id other than the two help ids is ignored.
        switch (view.getId()) {
            case R.id.registration_help_number:
                RegistrationDialogs.createNumberHintDialog(this.activity).show();
                break;
            case R.id.registration_help_code:
                showCodeHelpDialog();
                break;
        }
    }

    final void showCodeHelpDialog() {
        RegistrationDialogs.createHelpDialog(this.activity, new HelpDialogListener(this)).show();
    }

    /**
     * Fills the code field and shows a short toast only when the reader returns a non-null code;
     * otherwise the field keeps its text.
     */
    private void fillCodeFromSms() {
        String code = this.activationManager.readActivationCode();
        if (code != null) {
            this.verificationCodeInput.setText(code);
            Toast.makeText(this.activity, this.getResources().getText(R.string.account_activation_sms_obtained), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registers two receivers on each resume. ActivationSmsReceiver listens for
     * SmsActivationReceiver.ACTION, and a new SmsActivationReceiver listens for incoming SMS at
     * priority 4. Any exception is only logged, so onResume carries on.
     */
    private void registerReceivers() {
        try {
            IntentFilter localFilter = new IntentFilter(SmsActivationReceiver.ACTION);
            this.activationReceiver = new ActivationSmsReceiver(this);
            this.activity.registerReceiver(this.activationReceiver, localFilter);

            this.smsReceiver = new SmsActivationReceiver();
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            filter.setPriority(4);
            this.activity.registerReceiver(smsReceiver, filter);
        } catch (Exception e) {
            Logger.error("HFProxyActivationCodeInputActivity: Error registering ActivationCode request receiver");
        }
    }

    /**
     * The fields are cleared only when both unregister calls return; an exception from either call
     * is logged, not rethrown.
     */
    private void unregisterReceivers() {
        try {
            this.activity.unregisterReceiver(activationReceiver);
            this.activity.unregisterReceiver(smsReceiver);
            this.smsReceiver = null;
            this.activationReceiver = null;
        } catch (Exception e) {
            Logger.error("HFProxyActivationCodeInputActivity: Error unregistering ActivationCode request receiver");
        }
    }

    /**
     * Puts the cursor where the current step expects input: the code while the code row is
     * shown, the number otherwise.
     */
    final void updateInputForState() {
        if (verificationCodeSection.getVisibility() == View.VISIBLE) {
            verificationCodeInput.requestFocus();
        } else {
            phoneNumberInput.requestFocus();
        }
    }

    /**
     * Each call stores a new timer built with 120 * 1000 = 120000 and 1000, replacing the previous
     * reference, so cancelCountdown reaches only the most recent timer.
     */
    protected void startCountdown() {
        this.countdownTimer = new ActivationCountdownTimer(this, 120L * 1000L, 1000L);
        countdownTimer.start();
    }

    protected void cancelCountdown() {
        // This does nothing before any countdown has started, and exceptions from cancelTimer are
        // logged rather than propagated.
        if (countdownTimer != null) {
            try {
                countdownTimer.cancelTimer();
            } catch (Exception e) {
                Logger.error("RegistrationActivityStepTwo error finish counter: " + e);
            }
        }
    }

    @Override
    protected void onCountryChanged(int position, String code) {
        // Shows the selected code with a plus sign, so "48" displays as "+48".
        this.countryCodeText.setText("+" + code);
    }
}
