/*
 * An intro page with a skip control, an offer control and an HTML info text. onCreateView keeps
 * the inflated views. onActivityCreated stores the host activity, fills the text with the app name
 * and attaches the listeners. openOfferLink uses that stored activity, so it can only be called
 * once onActivityCreated has run.
 */
package com.calrevex.one.registration.intro.pages;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.one.BaseFragment;
import com.calrevex.one.R;
import com.voipswitch.util.Logger;

public class IntroInviteFragment extends BaseFragment {
    private LinearLayout skipLayout;
    private LinearLayout offerLayout;
    private Activity activity;
    private TextView infoText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.intro_invite, container, false);
        skipLayout = (LinearLayout) v.findViewById(R.id.skip);
        offerLayout = (LinearLayout) v.findViewById(R.id.offer);
        infoText = (TextView) v.findViewById(R.id.info_text);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.info("Fragment invite activity created");
        // Stored so that openOfferLink can use it later from a click.
        activity = getActivity();
        // String.format puts the app name into the intro_invite template, and Html.fromHtml
        // renders its markup.
        infoText.setText(Html.fromHtml(String.format(
                activity.getString(R.string.intro_invite),
                activity.getString(R.string.app_name))));
        setupClickListeners();
        super.onActivityCreated(savedInstanceState);
    }

    private void setupClickListeners() {
        skipLayout.setOnClickListener(new InviteSkipListener(this));
        offerLayout.setOnClickListener(new InviteOfferListener(this));
    }

    /**
     * Parses the intro_offer_link string into a Uri and starts an ACTION_VIEW intent, so the
     * system picks the app that opens the link.
     */
    protected void openOfferLink() {
        Uri rateUri = Uri.parse(activity.getString(R.string.intro_offer_link));
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, rateUri);
        activity.startActivity(rateIntent);
    }
}
