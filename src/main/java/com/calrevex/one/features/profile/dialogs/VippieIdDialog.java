/*
 * Dialog for choosing a user id: it inflates the id layout, fills the title and hint with the app
 * name, and attaches a VippieIdTextWatcher that enables OK only for ids the validator accepts. The
 * activity reads the id with getVippieId and swaps the OK button for a progress bar with
 * toggleProgress while a request runs. Because toggleProgress flips the current state, each call
 * must be matched by a later one that brings the button back.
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

public class VippieIdDialog extends StatusDialog {

    /**
     * Used to vippieid set field.
     */
    EditText vippieIdField;
    /**
     * Refers to the same view as vippieIdField, typed as a TextView.
     */
    private TextView vippieIdLabel;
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
    Activity activity;

    public VippieIdDialog(final Activity activity) {
        super(activity);
        this.activity = activity;
        setupViews();
    }

    private void setupViews() {
        // The title resource takes the app name as its format argument.
        String statusTextSetVippieId = activity.getString(R.string.set_vippie_id_dialog_title, activity.getText(R.string.app_name));
        setStatusText(statusTextSetVippieId);

        View view = inflateLayout(R.layout.set_vippie_id_dialog);

        vippieIdField = (EditText) view.findViewById(R.id.set_vippie_id_et);
        vippieIdLabel = (TextView) view.findViewById(R.id.set_vippie_id_et);
        okButton = (ImageButton) view.findViewById(R.id.set_vippie_id_ok_btn);
        progressBar = (ProgressBar) view.findViewById(R.id.set_vippie_id_proggress_bar);
        hintView = (TextView) view.findViewById(R.id.set_vippie_id_hint);

        vippieIdField.setHint(activity.getString(R.string.set_vippie_id_dialog_hint, activity.getText(R.string.app_name)));

        vippieIdField.addTextChangedListener(new VippieIdTextWatcher(this, activity));
    }

    public void setOkClickListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void showHint(int stringId) {
        setHintText(activity.getString(stringId));
    }

    public void setHintText(String hintText) {
        hintView.setText(hintText);
    }

    public void toggleProgress() {
        // Decides from the current state: if OK is visible it becomes GONE and the progress bar is
        // shown, and the next call reverses this, so two calls return to the start.
        boolean show = okButton.getVisibility() == View.VISIBLE;
        okButton.setVisibility(show ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public String getVippieId() {
        // Trimmed, so an entry made only of spaces comes back empty.
        return vippieIdField.getText().toString().trim();
    }
}
