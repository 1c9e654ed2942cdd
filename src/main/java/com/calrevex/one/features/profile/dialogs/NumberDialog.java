/*
 * Builds the password dialog, which either sets a first password or changes an existing one,
 * depending on the constructor flag. setupViews attaches a PasswordTextWatcher to the new-password
 * field and picks which click listener handles OK. Those listeners read the package-visible fields
 * directly and report problems through the shared hint view. The text of the length rule is built
 * once and cached in passwordHint.
 */
package com.calrevex.one.features.profile.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.features.profile.PasswordManager;
import com.calrevex.one.ui.StatusDialog;
import com.calrevex.one.util.StringUtils;

public class NumberDialog extends StatusDialog {

    /**
     * Package-visible so the listeners and watcher in this package can reach the activity, the
     * manager and the fields.
     */
    Activity activity;
    PasswordManager passwordManager;

    EditText enterPassword;
    EditText confirmPassword;
    private ImageButton okButton;
    private TextView oldPassLabel;
    private TextView newPassLabel;
    EditText oldPasswordField;
    private TextView hintView;
    private String passwordHint;


    /**
     * Public constructor
     */
    public NumberDialog(final Activity activity, boolean changePassword, PasswordManager passwordManager) {
        super(activity);

        this.activity = activity;
        this.passwordManager = passwordManager;
        setupViews(changePassword);
    }

    /**
     * Sets up the views to be shown in the dialog
     */
    private void setupViews(boolean changePassword) {
        View view = inflateLayout(R.layout.password_dialog);
        enterPassword = (EditText) view.findViewById(R.id.enter_password);
        confirmPassword = (EditText) view.findViewById(R.id.confirm_password);

        okButton = (ImageButton) view.findViewById(R.id.password_ok_ib);
        oldPassLabel = (TextView) view.findViewById(R.id.old_pass_tv);
        newPassLabel = (TextView) view.findViewById(R.id.new_pass_tv);
        LinearLayout oldPass = (LinearLayout) view.findViewById(R.id.set_password_old_password_section);
        oldPasswordField = (EditText) view.findViewById(R.id.enter_old_password);

        hintView = (TextView) view.findViewById(R.id.password_dialog_hint);
        // The confirmation field stays disabled until PasswordTextWatcher sees at least 6
        // characters in the new password.
        confirmPassword.setEnabled(false);
        hintView.setTextColor(activity.getResources().getColor(R.color.text_watcher_default_invalid));
        // Shows the length rule from the start, before anything is typed.
        setHintText(getPasswordHint());
        confirmPassword.setHint(R.string.dialog_hint_confirm_pass);
        enterPassword.addTextChangedListener(new PasswordTextWatcher(this));

        // In change mode the old-password section and the new-password label are made visible; in
        // set mode they keep the layout's own visibility.
        if (changePassword) {
            newPassLabel.setVisibility(View.VISIBLE);
            oldPass.setVisibility(View.VISIBLE);
            okButton.setOnClickListener(changePasswordClickListener());
            setStatusTextResource(R.string.change_password);
        } else {
            okButton.setOnClickListener(setPasswordClickListener());
            setStatusTextResource(R.string.set_password);
        }

    }

    private View.OnClickListener changePasswordClickListener() {
        return new ChangePasswordClickListener(this);
    }

    private View.OnClickListener setPasswordClickListener() {
        return new SetPasswordClickListener(this);
    }

    final boolean passwordsMatch(String enterPass, String confirmPass) {
        // False whenever the first value is empty, so passwordsMatch("", "") returns false even
        // though both strings are equal.
        return !StringUtils.isEmpty(enterPass) && enterPass.equals(confirmPass);
    }


    public void showHint(int stringId) {
        setHintText(activity.getString(stringId));
    }

    public void setHintText(String hintText) {
        hintView.setText(hintText);
    }

    /**
     * Formats the requirement string with the fixed minimum of 6 on first use and caches it; an
     * empty cached value is rebuilt on the next call.
     */
    final String getPasswordHint() {
        if (StringUtils.isEmpty(passwordHint)) {
            passwordHint = String.format(activity.getString(R.string.dialog_hint_pass_requirement2), 6);
        }
        return passwordHint;
    }
}
