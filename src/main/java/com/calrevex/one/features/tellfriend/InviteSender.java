/*
 * Builds the localized invite text and hands it to outside apps: an SMS composer, an email
 * chooser, a Facebook wall-post dialog, or a Twitter web page after a yes/no prompt. Each send
 * method fills the text from string resources through buildInviteText, then starts an activity
 * from the held Activity. An instance therefore needs a live Activity before any method is called.
 */
package com.calrevex.one.features.tellfriend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.calrevex.one.R;
import com.calrevex.one.facebook.FacebookHelper;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

public class InviteSender {

    /**
     * Used for string lookups and for starting every intent. TweetConfirmListener also reads it
     * directly to start the Tweet screen.
     */
    Activity activity;

    public InviteSender(Activity activity){
        this.activity = activity;
    }


    public void sendSms(String phoneNumber) {
        String invite = buildInviteText(activity);

        Intent sendIntent;
        // KitKat and later use ACTION_SENDTO with an smsto: URI, and older versions use
        // ACTION_VIEW with an sms: URI. Both carry the text in the sms_body extra.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            sendIntent = new Intent(Intent.ACTION_SENDTO);

            // An empty or null number leaves the intent without data, so no recipient is prefilled
            // and the user picks one in the SMS app.
            if (!StringUtils.isEmpty(phoneNumber)) {
                sendIntent.setData(Uri.parse("smsto:" + phoneNumber));
            }
            sendIntent.putExtra("sms_body", invite);
        } else {
            sendIntent = new Intent(Intent.ACTION_VIEW);

            if (!StringUtils.isEmpty(phoneNumber)) {
                sendIntent.setData(Uri.parse("sms:" + phoneNumber));
            }
            sendIntent.putExtra("sms_body", invite);
        }

        // If the start fails, for example because no app can handle the intent, the error is only
        // logged at debug level and the user sees nothing.
        try {
            activity.startActivity(sendIntent);
        } catch (Exception e) {
            Logger.debug(e);
        }
    }

    public void sendEmailInvite() {
        // An empty address yields a mailto: URI with no recipient, such as "mailto:?subject=...".
        sendEmail("");
    }

    public void sendEmail(String emailAddress) {
        String invite = buildInviteText(activity);
        // The subject and body are URI-encoded so spaces and symbols survive parsing. The address
        // is inserted as given. The subject template takes the app name as its one argument.
        String mail =
                "mailto:" + emailAddress +
                        "?subject=" + Uri.encode(activity.getString(R.string.tell_friends_email_title,
                            activity.getString(R.string.app_name))) +
                        "&body=" + Uri.encode(invite);

        startEmailIntent(activity, mail);
    }

    public static void startEmailIntent(Context context, String mailUri) {
        Uri uri = Uri.parse(mailUri);
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Wrapping the intent in a chooser lets the user pick the mail app each time instead of
        // using a default.
        context.startActivity(Intent.createChooser(intent, "Send email"));
    }

    public void shareOnFacebook() {
        FacebookHelper.getInstance().showPostOnWallDialog(activity);
    }

    public void shareOnTwitter() {
        showTwitterDialog(activity);
    }



    /**
     * Shows a yes/no prompt. "Yes" opens the Tweet web screen through TweetConfirmListener, and
     * "no" cancels the dialog.
     */
    private void showTwitterDialog(final Activity activity) {
        AlertDialog.Builder postDialog = new AlertDialog.Builder(activity);
        postDialog.setMessage
                (String.format(
                        activity.getResources().getString(R.string.twitter_post_on_wall_question),
                        activity.getResources().getString(R.string.app_name)));
        postDialog.setPositiveButton(R.string.button_yes, new TweetConfirmListener(this, activity));
        postDialog.setNegativeButton(R.string.button_no, new DialogCancelListener(this));
        postDialog.create().show();
    }

    /**
     * Static so that Tweet can reuse it with any Context. The template's placeholders are filled
     * with the app name first and a second resource string second, so their order must match.
     */
    public static String buildInviteText(Context context) {
        String invite = String.format(context.getString(R.string.contact_sms_invite_text),
                context.getString(R.string.app_name),
                context.getString(R.string.dialer_get_vippie));
        return invite;
    }
}
