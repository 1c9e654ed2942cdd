/*
 * Collects free-text feedback and hands it to an email app addressed to the support address.
 * Sending first checks the email stored in the profile. When that is empty, a dialog asks for an
 * address, prefilled with the device's Google account name, and its confirm listener continues the
 * flow; otherwise the email is composed at once. registerEmail stores an address only after the
 * verification call answers 200.
 */
package com.calrevex.one.dialer;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.one.BaseActivity;
import com.calrevex.one.R;
import com.calrevex.one.features.profile.ProfileApi;
import com.calrevex.one.features.tellfriend.InviteSender;
import com.calrevex.one.util.GoogleAccountUtils;
import com.calrevex.one.util.StringUtils;

public class FeedbackActivity extends BaseActivity {

    private EditText feedbackText;
    private TextView charactersLeft;
    private LinearLayout sendButton;
    ImageView background;
    Context context;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help_feedback);
        context = this;

        feedbackText = (EditText) findViewById(R.id.feedback_text);
        charactersLeft = (TextView) findViewById(R.id.feedback_caracters_left);
        sendButton = (LinearLayout) findViewById(R.id.feedback_send);
        background = (ImageView) findViewById(R.id.feedback_bg);

        sendButton.setOnClickListener(new FeedbackSubmitListener(this));
        feedbackText.addTextChangedListener(new FeedbackTextWatcher(this));
    }

    final void sendFeedback() {
        String email = new ProfileApi().loadEmail();
        // Only an exact empty string triggers the prompt; a null email goes straight to sending.
        if ("".equals(email)) {
            promptForEmail();
        } else {
            sendFeedbackEmail();
        }

    }

    private void promptForEmail() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.feedback_email_alert_title);
        builder.setMessage(R.string.feedback_email_alert_text);

        // Uses the context field set in onCreate, which is this activity.
        EditText input = createEmailInput(context);
        builder.setView(input);

        builder.setPositiveButton(R.string.feedback_email_alert_ok, new FeedbackDialogConfirmListener(this, input));
        builder.setNegativeButton(R.string.feedback_email_alert_cancel, new DialogCancelListener(this));

        builder.show();
    }

    final void submitFeedback(String email) {
        // The submission runs on its own thread, so the profile network calls do not block the UI.
        new FeedbackSendThread(this, email).start();
    }

    public static EditText createEmailInput(Context context) {
        String email = GoogleAccountUtils.getGoogleAccountName(context);
        EditText input = new EditText(context);
        input.setText(email);
        input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        return input;
    }

    protected void updateCharacterCount() {
        // Posting through a handler created on the main thread lets the FeedbackErrorToast
        // runnable touch the UI even when this is called from the send thread.
        handler.post(new FeedbackErrorToast(this));
    }

    protected boolean registerEmail(String email) {
        ProfileApi api = new ProfileApi();
        boolean result = false;
        try {
            // Comparing the result's text form to "200" works for any return type; any other
            // result, or any exception, leaves the result false and saves nothing.
            if ("200".equals(String.valueOf(api.sendEmailVerification(email)))) {
                api.saveEmail(email);
                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    final void sendFeedbackEmail() {
        String text = feedbackText.getText().toString();
        // Empty feedback opens no email app, but the screen is still closed.
        if (!StringUtils.isEmpty(text)) {
            launchEmail(text);
        }
        finish();
    }

    private void launchEmail(String text) {
        new ProfileApi().loadEmail();
        // The subject and body are URI-encoded so spaces, "&" or "?" in the text cannot break the
        // mailto query; for example "a&b" becomes "a%26b".
        InviteSender.startEmailIntent(this,
                "mailto:" + getString(R.string.support_email) + "?subject=" + Uri.encode("Feedback") + "&body="
                        + Uri.encode(text));
    }

}
