/*
 * An intro page with a skip control and a rates control. onCreateView keeps both layouts.
 * onActivityCreated stores the host activity and attaches the listeners. openRatesLink relies on
 * that stored activity, so it must run after onActivityCreated.
 */
package com.calrevex.one.registration.intro.pages;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calrevex.one.BaseFragment;
import com.calrevex.one.R;
import com.voipswitch.util.Logger;

public class IntroRatesFragment extends BaseFragment {
    private LinearLayout skipLayout;
    private LinearLayout ratesLayout;
    private Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.intro_rates, container, false);
        skipLayout = (LinearLayout) v.findViewById(R.id.skip);
        ratesLayout = (LinearLayout) v.findViewById(R.id.rates);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.info("Fragment rate activity created");
        // Kept in a field because openRatesLink is called later, from a click, and needs it.
        activity = getActivity();
        setupClickListeners();
        super.onActivityCreated(savedInstanceState);
    }

    private void setupClickListeners() {
        skipLayout.setOnClickListener(new RatesSkipListener(this));
        ratesLayout.setOnClickListener(new RatesClickListener(this));
    }

    /**
     * Turns the intro_rates_link string resource into a Uri and opens it with an ACTION_VIEW
     * intent, leaving the choice of app to the system.
     */
    protected void openRatesLink() {
        Uri rateUri = Uri.parse(activity.getString(R.string.intro_rates_link));

        Intent rateIntent = new Intent(Intent.ACTION_VIEW, rateUri);
        activity.startActivity(rateIntent);
    }
}
