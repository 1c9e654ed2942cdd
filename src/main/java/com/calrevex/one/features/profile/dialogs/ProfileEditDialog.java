/*
 * Dialog for editing an email address: it inflates the email layout, fills the field from the
 * given TextView and attaches an EmailTextWatcher that drives the hint and the OK button. Callers
 * add their own OK action through setOkClickListener and read the trimmed entry with getEmail.
 */
package com.calrevex.one.features.profile.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrevex.one.R;
import com.calrevex.one.ui.StatusDialog;

public class ProfileEditDialog extends StatusDialog {

    /**
     * Used to vippieid set field.
     */
    EditText emailField;
    /**
     * Refers to the same view as emailField, typed as a TextView.
     */
    private TextView emailFieldView;
    /**
     * Used to vippieid ok button.
     */
    ImageButton okButton;
    /**
     * Used to vippieid progress bar.
     */
    private ProgressBar progressBar;
    /**
     * Used to vippieid hint view.
     */
    TextView hintView;
    private Activity activity;
    private TextView emailView;

    public ProfileEditDialog(final Activity activity, final TextView emailView) {
        super(activity);
        this.activity = activity;
        this.emailView = emailView;
        setupViews();
    }

    private void setupViews() {
        setStatusTextResource(R.string.my_profile_set_email_address);

        View view = inflateLayout(R.layout.set_email_dialog);

        emailField = (EditText) view.findViewById(R.id.set_vippie_id_et);
        emailFieldView = (TextView) view.findViewById(R.id.set_vippie_id_et);
        okButton = (ImageButton) view.findViewById(R.id.set_vippie_id_ok_btn);
        progressBar = (ProgressBar) view.findViewById(R.id.set_vippie_id_proggress_bar);
        hintView = (TextView) view.findViewById(R.id.set_vippie_id_hint);

        // The field is filled before the watcher is added, so setting this starting text does not
        // run validation.
        emailField.setText(emailView.getText().toString());

        emailField.addTextChangedListener(new EmailTextWatcher(this, activity));
    }

    public void setOkClickListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public String getEmail() {
        return emailField.getText().toString().trim();
    }

}
