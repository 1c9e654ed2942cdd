/*
 * An intro page with tweet, Facebook and skip controls and an HTML info text. onCreateView
 * inflates the layout and keeps its views. onActivityCreated then builds the InviteSender, fills
 * the text and attaches the listeners, so it depends on those views already being in place.
 */
package com.calrevex.one.registration.intro.pages;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.one.BaseFragment;
import com.calrevex.one.R;
import com.calrevex.one.features.tellfriend.InviteSender;
import com.voipswitch.util.Logger;

public class IntroFreeCallFragment extends BaseFragment {
    private ImageButton tweetButton;
    private ImageButton faceButton;
    private LinearLayout skipLayout;
    private TextView infoText;
    private Activity activity;
    /**
     * Stays null unless onActivityCreated finds a host activity; the tweet and Facebook listeners
     * read it when clicked.
     */
    InviteSender inviteSender = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.intro_free_call, container, false);

        tweetButton = (ImageButton) v.findViewById(R.id.tweet);
        faceButton = (ImageButton) v.findViewById(R.id.face);
        skipLayout = (LinearLayout) v.findViewById(R.id.skip);
        infoText = (TextView) v.findViewById(R.id.info_text);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.info("Fragment call activity created");
        activity = getActivity();
        if (null != activity) {
            inviteSender = new InviteSender(activity);
        }
        // Inserts the app name into the intro_free_calls template with String.format, then renders
        // the resulting markup with Html.fromHtml.
        infoText.setText(Html.fromHtml(String.format(
                activity.getString(R.string.intro_free_calls),
                activity.getString(R.string.app_name))));
        // Listeners are attached only after inviteSender is set, so a click cannot arrive before
        // the sender exists.
        setupClickListeners();

        super.onActivityCreated(savedInstanceState);
    }

    private void setupClickListeners() {
        tweetButton.setOnClickListener(new TweetClickListener(this));
        faceButton.setOnClickListener(new FaceClickListener(this));
        skipLayout.setOnClickListener(new FreeCallSkipListener(this));
    }

}
