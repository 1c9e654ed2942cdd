/*
 * Log-in page of the registration flow. It binds the id/number and password form, validates the
 * input and routes a log-in either to RegistrationHandler's number login or to
 * RegistrationClient's authorize call. If the app is already registered, creating the view opens
 * DialerTabsActivity and finishes the activity instead. Fields are package-private so helper
 * listeners and RegistrationStateController can drive the form. registrationMode decides whether
 * the input may be a phone number, and loginState tracks the active login state.
 * RegistrationActivity also calls restoreFromIntent when a new intent arrives.
 */
package com.calrevex.one.registration.id;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.registration.BaseRegistrationFragment;
import com.calrevex.one.registration.Country;
import com.calrevex.one.registration.RegistrationDialogs;
import com.calrevex.one.registration.core.NumberInputFragment;
import com.calrevex.one.registration.core.RegistrationEvents;
import com.calrevex.one.registration.core.RegistrationHandler;
import com.calrevex.one.util.StringUtils;
import com.calrevex.one.widget.DefocusableEditText;

public class LoginFragment extends BaseRegistrationFragment implements View.OnClickListener {
    DefocusableEditText userLoginField;
    DefocusableEditText passwordField;
    LinearLayout passwordButton;
    private ImageView helpIdButton;
    private ImageView helpPassButton;
    /**
     * Client for id log-ins, built in initLoginHandler with a LoginEventHandler callback.
     */
    private RegistrationClient loginHandler;
    /**
     * Handler for number log-ins, built and given the device id in initRegistrationTask.
     */
    private RegistrationHandler idRegistrar;
    private TextView passwordLostLink;
    LinearLayout passwordLostContainer;
    private TextView modeLabel;
    TableRow passwordRow;
    TableRow countryCodeRow;
    TextView countryCodeValue;
    // 1: number login, 2: id login, 3: number or id login
    int registrationMode = 2;
    /**
     * Created with this fragment but only enabled in onCreateView, after the views are bound.
     */
    RegistrationStateController loginState = new RegistrationStateController(this);

    @Override
    protected int getLayoutResId() {
        return R.layout.registration_activity_id_login;
    }

    @Override
    protected void setupCountrySpinner() {
        // Uses the login variant, so the closed spinner shows only the country name and flag.
        countryAdapter = new LoginCountrySpinnerAdapter(activity);
        countrySpinner.setAdapter(countryAdapter);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // When the app is already registered, the form is skipped and the dialer opens; the
        // unbound view is still returned.
        if (VippieApplication.getInstance().isRegistered()) {
            startActivity(new Intent(activity, DialerTabsActivity.class));
            activity.finish();
        } else {
            // Order matters: views are bound before the handlers and restoreFromIntent touch the
            // fields, and the state controller is enabled last.
            bindViews(v);
            initLoginHandler();
            initRegistrationTask();
            restoreFromIntent(activity.getIntent());
            loginState.enable();
            // Re-applies the current state so the controller acts on the freshly bound views.
            loginState.setState(loginState.getState());
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only unregistered users act on a deep link; it is read from the activity's current
        // intent, which onNewIntent replaces.
        if (!VippieApplication.getInstance().isRegistered()) {
            handleDeepLink(activity.getIntent());
        }
    }

    private void handleDeepLink(final Intent intent) {
        final Uri data = intent.getData();
        if (data != null) {
            // When the link has no code parameter, getQueryParameter returns null and that null is
            // passed on to the activation thread.
            final String code = data.getQueryParameter("code");
            startLoginRequest(code);
        }
    }

    private void startLoginRequest(final String code) {
        final AccountActivationThread accountActivator = new AccountActivationThread(this, code);
        accountActivator.start();
    }

    final void handleSearchResponse(final String code) {
        helper.post(new ActivationResultToast(this, code), "handleSearchResponse");
    }

    private void bindViews(final View v) {
        modeLabel = (TextView) v.findViewById(R.id.registration_mode);
        userLoginField = (DefocusableEditText) v.findViewById(R.id.registration_user_login);
        passwordField = (DefocusableEditText) v.findViewById(R.id.registration_vippie_pass_value);
        passwordButton = (LinearLayout) v.findViewById(R.id.registration_vippie_pass_button);
        passwordButton.setOnClickListener(new LoginClickListener(this));
        userLoginField.setOnFocusChangeListener(new LoginFocusListener(this));
        userLoginField.setOnEditorActionListener(new LoginEditorActionListener(this));
        passwordField.setOnFocusChangeListener(new LoginFieldFocusListener(this));
        addUsernameWatcher();
        // The mode label is parsed as HTML, and both it and the field hint are formatted with the
        // app name.
        modeLabel.setText(Html.fromHtml(String.format(activity.getString(R.string.registration_have_id), activity.getString(R.string.app_name))));
        userLoginField.setHint(String.format(activity.getString(R.string.registration_vippie_id_your), activity.getString(R.string.app_name)));
        passwordLostContainer = (LinearLayout) v.findViewById(R.id.registration_password_lost_container);
        passwordLostLink = (TextView) v.findViewById(R.id.registration_login_password_lost);
        passwordLostLink.setOnClickListener(new PasswordLostListener(this));
        // The terms block from the base fragment is hidden on the login page.
        termsLayout.setVisibility(View.GONE);
        addPasswordEnterListener();
        helpIdButton = (ImageView) v.findViewById(R.id.login_help_id);
        helpPassButton = (ImageView)v.findViewById(R.id.login_help_pass);
        helpIdButton.setOnClickListener(this);
        helpPassButton.setOnClickListener(this);
        passwordRow = (TableRow) v.findViewById(R.id.login_password);
        countryCodeRow = (TableRow) v.findViewById(R.id.login_cc_row);
        countryCodeValue = (TextView) v.findViewById(R.id.registration_country_code_value);
        // Mode 2 keeps the id hint set above; mode 1 switches to a phone keyboard and number hint,
        // and mode 3 only changes the hint.
        switch (registrationMode) {
            case 1: {
                userLoginField.setInputType(InputType.TYPE_CLASS_PHONE);
                userLoginField.setHint(R.string.registration_vippie_number_your);
                break;
            }
            case 3: {
                userLoginField.setHint(R.string.registration_vippie_number_id_your);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * The password check runs first, so an empty password field gets its error even when a phone
     * number makes the password optional. Example: in mode 1 or 3, "5551234" with no password is
     * valid.
     */
    protected boolean isInputValid() {
        boolean correctUsername = isUsernameValid();
        return ((isPasswordValid() || isPhoneNumberInput()) && correctUsername);
    }

    final boolean isPasswordValid() {
        boolean valid = true;
        // Only emptiness is checked, and the error text is attached to the field itself.
        if (StringUtils.isEmpty(passwordField.getText().toString())) {
            passwordField.setError(getString(R.string.registration_cant_leave));
            valid = false;
        }
        return valid;
    }

    final boolean isUsernameValid() {
        boolean valid = isUserIdentifierValid();
        if (!valid) {
            userLoginField.setError(getString(R.string.registration_username_incorect));
        }
        return valid;
    }

    private boolean isUserIdentifierValid() {
        final String username = userLoginField.getText().toString();
        int errorCode = RegisterFragment.getUsernameErrorCode(username);
        // In id mode (2) every username passes, so this check never rejects an id login; in other
        // modes the input must be a valid username or a number.
        return (errorCode == R.string.set_username_msg_username_correct) || isPhoneNumberInput() || isIdMode();
    }

    private void addUsernameWatcher() {
        userLoginField.addTextChangedListener(new LoginTextWatcher(this));
    }

    /**
     * Outside state 3, a non-empty entry that is not a number selects state 2, while a number or
     * an empty entry selects state 1, marked skipped only when non-empty. In state 3, only
     * clearing the field drops back to state 1, unskipped.
     */
    final void updateLoginMode() {
        boolean skip = false;
        String input = getUserInput();
        if (!isLoginModeActive()) {
            if (!isPhoneNumberInput() && !StringUtils.isEmpty(input)) {
                loginState.setSkipped(false);
                loginState.setState(2);
            } else {
                loginState.setSkipped(!StringUtils.isEmpty(input) ? true : skip);
                loginState.setState(1);
            }
        } else {
            if (StringUtils.isEmpty(input)) {
                loginState.setSkipped(false);
                loginState.setState(1);
            }
        }
    }

    private boolean isLoginModeActive() {
        return loginState.getState() == 3;
    }

    final void performLogin(String login, final String password) {
        final String countryCode = getSelectedCountryCode();

        // Numbers go to the number login unless state 3 is active. In state 3 a number is sent as
        // a username prefixed with the country code, so code "48" and "5551234" give "485551234".
        if (isPhoneNumberInput() && !isLoginModeActive()) {
            // normalizeNumber combines the typed number with the selected country code before
            // RegistrationHandler starts the number login.
            String formattedNumber = NumberInputFragment.normalizeNumber(login, countryCode);
            idRegistrar.startLogin(formattedNumber, countryCode);
        } else {
            String leadedUsername = login;
            if (isPhoneNumberInput()) {
                leadedUsername = countryCode + login;
            }
            loginHandler.authorize(leadedUsername, password, countryCode);
        }
    }

    private void addPasswordEnterListener() {
        passwordField.setOnEditorActionListener(new LoginEnterKeyListener(this));
    }

    final boolean isPhoneNumberInput() {
        String input = getUserInput();
        input = stripInvalidChars(input);
        // Digits are tested only after stripping, so "555-1234" counts as a number and "a1" does
        // not; in mode 2 no input ever counts as a number.
        return (registrationMode == 1 || registrationMode == 3) && input.matches("\\d+");
    }

    private boolean isIdMode() {
        return (registrationMode == 2);
    }

    private String stripInvalidChars(String str) {
        // Removes everything except ASCII letters, digits, '.', '*' and '_'.
        return str.replaceAll("[^a-zA-Z0-9.*_]", "");
    }

    /**
     * Moves the spinner to the country matching the typed number's prefix; when no country is
     * recognized, the spinner is left as it is.
     */
    final void selectCountryForNumber() {
        final String input = getUserInput();
        Country country = checkNumberCountry(input);
        if (country != null) {
            int position = findCountryIndex(country.getPrefix());
            countrySpinner.setSelection(position, true);
        }
    }

    private String getUserInput() {
        return userLoginField.getText().toString();
    }

    public void restoreFromIntent(final Intent intent) {
        // Each extra is optional: a missing or empty user or password leaves that field untouched,
        // and a missing country position falls back to detecting the SIM country.
        final String userID = intent.getStringExtra("user_id");
        final String userPassword = intent.getStringExtra("user_password");
        if (intent.hasExtra("country_position")) {
            final int countryPosition = intent.getIntExtra("country_position", 0);
            countrySpinner.setSelection(countryPosition);
        } else {
            detectSimCountry();
        }
        if (!StringUtils.isEmpty(userID)) {
            userLoginField.setText(userID);
        }
        if (!StringUtils.isEmpty(userPassword)) {
            passwordField.setText(userPassword);
        }
    }

    private void initLoginHandler() {
        // Fully qualified because the core RegistrationEvents, with the same simple name, is also
        // imported; this id-package variant is the one RegistrationClient takes.
        final com.calrevex.one.registration.id.RegistrationEvents handlerCallback = createHandlerListener();
        loginHandler = new RegistrationClient(activity, handlerCallback);
    }

    private com.calrevex.one.registration.id.RegistrationEvents createHandlerListener() {
        return new LoginEventHandler(this);
    }

    private void initRegistrationTask() {
        final RegistrationEvents registrationCallback = createRegistrationCallback();
        idRegistrar = new RegistrationHandler(activity, registrationCallback);
        // The number login handler is given the base fragment's deviceId once each time the view
        // is created.
        idRegistrar.initialize(deviceId);
    }

    private RegistrationEvents createRegistrationCallback() {
        return new ActivationEventHandler(this);
    }

    @Override
    protected String getExistingAccountMessage() {
        return getString(R.string.registration_logged_in);
    }

    @Override
    protected void onCountryChanged(int position, String ccn) {
        // Guarded because this view is bound only in bindViews, which is skipped when the app is
        // already registered.
        if (countryCodeValue != null) countryCodeValue.setText("+" + ccn);
    }

    @Override
    public void onClick(View view) {
        // Both help icons share this listener, and the view id picks which hint dialog opens.
        switch (view.getId()) {
            case R.id.login_help_id: {
                RegistrationDialogs.createLoginIdHintDialog(activity).show();
                break;
            }
            case R.id.login_help_pass: {
                RegistrationDialogs.createLoginPasswordHintDialog(activity).show();
                break;
            }
            default: {
                break;
            }
        }
    }
}
