/*
 * Screen for inviting friends and for naming who invited the user. onCreate creates one
 * InviteSender, shows only the share buttons allowed by DeviceInfo.featureIds, fills the texts
 * with the app name and binds the click listeners. The listeners reach the sender through the
 * package-visible inviter field. Contact picks return through onActivityResult: request 1 submits
 * the normalized number to RecommendationProvider as the inviter, and request 2 sends an SMS
 * invite to the picked number.
 */
package com.calrevex.one.features.tellfriend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.calrevex.one.BaseActivity;
import com.calrevex.one.R;
import com.calrevex.one.features.recommendation.RecommendationProvider;
import com.calrevex.one.sip.ContactRoutes;
import com.calrevex.one.util.DeviceInfo;
import com.voipswitch.util.Logger;
import com.voipswitch.util.Uri;

public class TellFriendActivity extends BaseActivity {

    // View elements
    private ImageButton smsButton;
    private ImageButton mailButton;
    private ImageButton facebookButton;
    private ImageButton twitterButton;

    private ViewSwitcher getDollarsSwitcher;
    private TextView getDollarsLink;
    private TextView inviteByVippieText;
    private TextView inviteAndCallText;

    private LinearLayout whoInvitesLayout;
    private ImageView whoInvitesIcon;
    private TextView whoInvitesText;

    // Utils
    Context context;
    /**
     * Read by the share-button listeners at click time. It is assigned in onCreate, before any
     * button can be clicked.
     */
    InviteSender inviter;

    /**
     * Receives the inviter's number. In onCreate its callback is set to an InviterSetCallback for
     * this activity.
     */
    private RecommendationProvider inviteNumberStore = new RecommendationProvider();

    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tell_friend);

        // Built with this activity, so every invite intent starts from this screen.
        inviter = new InviteSender(this);
        inviteNumberStore.setCallback(new InviterSetCallback(this));

        initShareButtons();

        getDollarsLink = (TextView) findViewById(R.id.tell_url_get_dolars);
        getDollarsSwitcher = (ViewSwitcher) findViewById(R.id.tell_get_dolars_switcher);

        inviteByVippieText = (TextView) findViewById(R.id.tell_invite_by_vippie);
        inviteAndCallText = (TextView) findViewById(R.id.tell_invite_and_call);

        whoInvitesLayout = (LinearLayout) findViewById(R.id.tell_who_invites);
        whoInvitesIcon = (ImageView) findViewById(R.id.tell_who_invites_icon);
        whoInvitesText = (TextView) findViewById(R.id.tell_who_invites_text);

        // Assigned after the listeners are created, but the pick listeners read it only on click,
        // which happens after onCreate has finished.
        context = this;

        updateInviteTexts();
        bindClickListeners();
    }

    @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled pick does nothing. Every result,
        // including unknown request codes, is still passed to the superclass.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case 1:
                    handleInvitePick(data);
                    break;
                case 2: {
                    handleSmsPick(data);
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * Handling the pick activity results
     */
    private void handleInvitePick(Intent data) {
        // The picker returns the contact as a voipswitch Uri under the "uri" extra. A missing
        // value is only logged as a warning.
        Uri contactUri = data.getParcelableExtra("uri");
        if (contactUri != null) {
            // The number is normalized before it is submitted, unlike handleSmsPick, which sends
            // the raw number.
            String formatedNumber = ContactRoutes.normalizeNumber(contactUri.getNumber());
            Logger.info("Tell friend activity: number picked and prepared: " + formatedNumber);
            inviteNumberStore.submitPhoneNumber(formatedNumber);
        }
        else {
            Logger.warn("No contact in activity result!");
        }
    }

    private void handleSmsPick(Intent data){
        Uri contactUri = data.getParcelableExtra("uri");
        // A result without a "uri" extra is ignored silently and no SMS is composed.
        if(contactUri != null) {
            String number = contactUri.getNumber();
            inviter.sendSms(number);
        }
    }

    /**
     * These are social links buttons.
     * Only the share channels listed for this build are made visible.
     */
    private void initShareButtons() {
        smsButton = (ImageButton) findViewById(R.id.tell_sms);
        mailButton = (ImageButton) findViewById(R.id.tell_mail);
        facebookButton = (ImageButton) findViewById(R.id.tell_facebook);
        twitterButton = (ImageButton) findViewById(R.id.tell_twitter);

        // Each feature id reveals one container: 0 for SMS, 1 for mail, 2 for Facebook and 3 for
        // Twitter. Other ids are ignored, and a repeated id just sets VISIBLE again.
        for (int featureId : DeviceInfo.featureIds) {
            switch (featureId) {
                case 0:
                    findViewById(R.id.tell_sms_container).setVisibility(View.VISIBLE);
                    break;
                case 1:
                    findViewById(R.id.tell_mail_container).setVisibility(View.VISIBLE);
                    break;
                case 2:
                        findViewById(R.id.tell_facebook_container).setVisibility(View.VISIBLE);
                    break;
                case 3:
                    findViewById(R.id.tell_twitter_container).setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void updateInviteTexts() {
        // Both templates take the app name as their only format argument.
        inviteByVippieText.setText(String.format(getString(R.string.tell_invite_to_vippie),
                getString(R.string.app_name)));

        inviteAndCallText.setText(String.format(getString(R.string.tell_invite_and_call),
                getString(R.string.app_name)));
    }

    /**
     * The SMS button first goes through a contact pick with request code 2. Mail, Facebook and
     * Twitter act at once through the shared InviteSender.
     */
    private void bindClickListeners() {
        smsButton.setOnClickListener(new PickSmsContactListener(this));

        mailButton.setOnClickListener(new MailInviteListener(this));
        facebookButton.setOnClickListener(new FacebookInviteListener(this));
        twitterButton.setOnClickListener(new TwitterInviteListener(this));

        whoInvitesLayout.setOnClickListener(new InviterPickListener(this));
        getDollarsLink.setOnClickListener(new NoOpClickListener(this));
    }
}
