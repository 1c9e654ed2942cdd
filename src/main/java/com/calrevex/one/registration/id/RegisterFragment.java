/*
 * Sign-up form for a new id, with username, password, confirmation and email fields, each with a
 * help icon and focus listener, and buttons handled by separate listener classes. Submitting
 * collects the fields into FormData and validates them in order: username, password, match, then
 * email, with a toast for the first failure. A valid form goes to RegistrationClient, whose
 * callbacks arrive in RegistrationEventHandler. stateMachine starts in state 1 when the view is
 * built and is enabled only between resume and pause. The hosting activity must implement
 * RegistrationButtonListener, which onAttach checks.
 */
package com.calrevex.one.registration.id;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevex.one.R;
import com.calrevex.one.registration.BaseRegistrationFragment;
import com.calrevex.one.registration.RegistrationDialogs;
import com.calrevex.one.registration.fragment.RegistrationActivity;
import com.calrevex.one.registration.fragment.RegistrationButtonListener;
import com.calrevex.one.ui.dialog.RegistrationDialog;
import com.calrevex.one.registration.PasswordUtil;
import com.calrevex.one.util.UsernameValidator;
import com.calrevex.one.util.EmailValidator;
import com.calrevex.one.widget.DefocusableEditText;

public class RegisterFragment extends BaseRegistrationFragment implements View.OnClickListener {
    TableRow emailRow;
    TextView orLabel;
    private ImageView helpIdButton;
    private ImageView helpPasswordButton;
    private ImageView helpPassConfButton;
    private ImageView helpEmailButton;
    DefocusableEditText userLoginField;
    DefocusableEditText passwordField;
    DefocusableEditText passwordConfField;
    DefocusableEditText emailField;
    LinearLayout nextButtonContainer;
    LinearLayout nextButton;
    LinearLayout backButton;
    /**
     * Built in initRegisterHandler; RegisterButtonClickListener calls register on it after
     * validation passes.
     */
    RegistrationClient registrationHandler;
    private TextView modeLabel;
    TextView emailLabel;
    Button useNumberButton;
    /**
     * Set in onAttach to the host activity, so this page can ask it to swap the sign-up form.
     */
    RegistrationButtonListener activityListener;
    TableRow countryRow;
    TableRow userLoginRow;
    TableRow passwordRow;
    TableRow passwordConfRow;
    /**
     * Enabled in onCreateView and onResume and disabled in onPause, so it is off while the
     * fragment is paused.
     */
    RegistrationStateSwitcher stateMachine = new RegistrationStateSwitcher(this);

    @Override
    protected int getLayoutResId() {
        return R.layout.registration_activity_id_register;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        bindViews(v);
        initRegisterHandler(v);
        stateMachine.enable();
        // Each newly built view starts the state machine at state 1.
        stateMachine.setState(1);
        return v;
    }

    @Override
    public void onResume() {
        stateMachine.enable();
        refreshState();
        super.onResume();
    }

    @Override
    public void onPause() {
        stateMachine.disable();
        super.onPause();
    }

    private void bindViews(final View v) {
        modeLabel = (TextView) v.findViewById(R.id.registration_mode);
        emailLabel = (TextView) v.findViewById(R.id.registration_email);
        userLoginField = (DefocusableEditText) v.findViewById(R.id.registration_user_login);
        passwordField = (DefocusableEditText) v.findViewById(R.id.registration_vippie_pass_value);
        passwordConfField = (DefocusableEditText) v.findViewById(R.id.registration_vippie_pass_value_conf);
        emailField = (DefocusableEditText) v.findViewById(R.id.registration_vippie_email_value);
        nextButtonContainer = (LinearLayout) v.findViewById(R.id.registration_vippie_button);
        // The button container submits the form, while the inner next button and the back button
        // have their own listeners.
        nextButtonContainer.setOnClickListener(new RegisterButtonClickListener(this));
        nextButton = (LinearLayout) v.findViewById(R.id.registration_vippie_next);
        nextButton.setOnClickListener(new RegisterClickListener(this));
        backButton = (LinearLayout) v.findViewById(R.id.registration_back_button);
        backButton.setOnClickListener(new ClearClickListener(this));
        // The hint and the email label are both formatted with the app name.
        userLoginField.setHint(String.format(activity.getString(R.string.registration_vippie_id_set), activity.getString(R.string.app_name)));
        emailLabel.setText(String.format(activity.getString(R.string.registration_activation_by_email), activity.getString(R.string.app_name)));
        initEmailEditorAction();
        initPasswordConfEditorAction();
        useNumberButton = (Button) v.findViewById(R.id.registration_use_number);
        useNumberButton.setOnClickListener(new LinkClickListener(this));
        countryRow = (TableRow) v.findViewById(R.id.registration_country_spiner_row);
        userLoginRow = (TableRow) v.findViewById(R.id.registration_user_login_row);
        passwordRow = (TableRow) v.findViewById(R.id.registration_vippie_pass_value_row);
        passwordConfRow = (TableRow) v.findViewById(R.id.registration_vippie_pass_value_conf_row);
        emailRow = (TableRow) v.findViewById(R.id.registration_vippie_email_value_row);
        orLabel = (TextView) v.findViewById(R.id.registration_or);
        helpIdButton = (ImageView) v.findViewById(R.id.registration_help_id);
        helpPasswordButton = (ImageView) v.findViewById(R.id.registration_help_password);
        helpPassConfButton = (ImageView) v.findViewById(R.id.registration_help_pass_conf);
        helpEmailButton = (ImageView) v.findViewById(R.id.registration_help_email);
        helpIdButton.setOnClickListener(this);
        helpPasswordButton.setOnClickListener(this);
        helpPassConfButton.setOnClickListener(this);
        helpEmailButton.setOnClickListener(this);
        initFocusListeners();
    }

    private void initFocusListeners() {
        userLoginField.setOnFocusChangeListener(new UsernameFocusListener(this));
        passwordField.setOnFocusChangeListener(new PasswordFocusListener(this));
        passwordConfField.setOnFocusChangeListener(new ConfirmPasswordFocusListener(this));
        emailField.setOnFocusChangeListener(new EmailFocusListener(this));
    }

    /**
     * Reads all four fields as typed. Validation runs only when showFormToast is true; with false,
     * the returned FormData keeps its initial checked value.
     */
    FormData collectFormData(final boolean showFormToast) {
        final String username = userLoginField.getText().toString();
        final String password = passwordField.getText().toString();
        final String passwordConf = passwordConfField.getText().toString();
        final String email = emailField.getText().toString();

        final FormData formData = new FormData(this, username, password, passwordConf, email);
        if (showFormToast) {
            // Validation stops at the first failing field, so at most one toast appears per
            // submit.
            formData.setChecked(validateAll(formData, true));
        }
        return formData;
    }

    private void initEmailEditorAction() {
        emailField.setOnEditorActionListener(new ConfirmOnEnterListener(this));
    }

    private void initPasswordConfEditorAction() {
        passwordConfField.setOnEditorActionListener(new SubmitOnEnterListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast is the interface check; on failure it is rethrown with the activity named
            // in the message.
            activityListener = (RegistrationButtonListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IOnRegistrationBtnListener");
        }
    }

    /**
     * The && chain short-circuits, so a bad username hides any password or email error until it is
     * fixed.
     */
    protected boolean validateAll(final FormData formData, boolean showToast) {
        return validateUsername(formData.username, showToast)
                && validatePassword(formData.password, showToast)
                && validatePasswordMatch(formData.password, formData.confirmPassword, showToast)
                && validateEmail(formData.email, showToast);
    }

    private void showToast(final String text) {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Email rules come from EmailValidator; this method only adds the optional toast.
     */
    boolean validateEmail(final String original, boolean showToast) {
        boolean valid = false;
        if (isEmailValid(original)) {
            valid = true;
        } else if (showToast) {
            showToast(getString(R.string.registration_invalid_email));
        }
        return valid;
    }

    final boolean isEmailValid(final String original) {
        return EmailValidator.isValid(original);
    }

    boolean validatePassword(final String password, boolean showToast) {
        boolean valid = false;
        // Password rules come from PasswordUtil; this method only adds the optional toast.
        if (PasswordUtil.isValidPassword(password)) {
            valid = true;
        } else if (showToast) {
            showToast(getString(R.string.registration_password_bad));
        }
        return valid;
    }

    boolean validatePasswordMatch(final String password, final String passwordConfirm, boolean showToast) {
        boolean valid = false;
        if (passwordsMatch(password, passwordConfirm)) {
            valid = true;
        } else if (showToast) {
            showToast(getString(R.string.registration_password_not_match));
        }
        return valid;
    }

    boolean passwordsMatch(final String password, final String passwordConfirm) {
        // Exact, case-sensitive comparison; the field text read in collectFormData is never null
        // here.
        return password.equals(passwordConfirm);
    }

    private boolean validateUsername(final String username, boolean showToast) {
        // The validator returns a string resource id, and only the "username correct" id counts as
        // valid; any other id becomes the toast text.
        int errorCode = getUsernameErrorCode(username);
        boolean valid = false;
        if (errorCode == R.string.set_username_msg_username_correct) {
            valid = true;
        } else if (showToast) {
            showToast(getErrorText(errorCode));
        }
        return valid;
    }

    /**
     * Static and public so LoginFragment applies the same username rules.
     */
    public static int getUsernameErrorCode(final String username) {
        return UsernameValidator.validateUsername(username);
    }

    /**
     * Passes the entered credentials and the chosen spinner position to RegistrationActivity under
     * the extras that LoginFragment.restoreFromIntent reads back; with finish set, the current
     * activity is closed too.
     */
    protected void startRegistrationActivity(String username, String password, boolean finish) {
        final Intent intent = new Intent(activity, RegistrationActivity.class);
        intent.putExtra("user_id", username);
        intent.putExtra("user_password", password);
        intent.putExtra("country_position", countrySpinner.getSelectedItemPosition());
        startActivity(intent);
        if (finish)
            activity.finish();
    }

    private void initRegisterHandler(View v) {
        final RegistrationEvents handlerCallback = createHandlerListener();
        registrationHandler = new RegistrationClient(activity, handlerCallback);
    }

    private RegistrationEvents createHandlerListener() {
        return new RegistrationEventHandler(this);
    }

    @Override
    protected String getActivatedAccountMessage() {
        return getString(R.string.registration_logged_in);
    }

    protected void showRegistrationDialog(String username, final String password) {
        // Both confirming and cancelling the dialog carry the username and password to their
        // handlers.
        final RegistrationDialog dlg = RegistrationDialogs.createRegistrationDialog(activity, new RegistrationDialogCallback(this, username, password));
        dlg.setOnCancelListener(new CancelRegistrationListener(this, username, password));
        dlg.show();
    }

    /**
     * This form shows no country code, so a country change needs no update.
     */
    @Override
    protected void onCountryChanged(int position, String ccn) {
    }

    private void refreshState() {}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.registration_help_id: {
                RegistrationDialogs.createRegisterIdHintDialog(activity).show();
                break;
            }
            case R.id.registration_help_password: {
                RegistrationDialogs.createRegisterPasswordHintDialog(activity).show();
                break;
            }
            case R.id.registration_help_pass_conf: {
                // The confirmation field opens the same hint as the password field.
                RegistrationDialogs.createRegisterPasswordHintDialog(activity).show();
                break;
            }
            case R.id.registration_help_email: {
                RegistrationDialogs.createRegisterMailHintDialog(activity).show();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Each error string is formatted with the app name supplied as both of the first two format
     * arguments.
     */
    protected String getErrorText(final int errorCode) {
        final String appName = getString(R.string.app_name);
        return getString(errorCode, appName, appName);
    }
}
