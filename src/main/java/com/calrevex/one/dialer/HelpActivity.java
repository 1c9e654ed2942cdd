/*
 * Help screen that links the FAQ and feedback rows, and the Facebook and Twitter icons and labels,
 * to their click listeners. Each listener is built with this activity, and each network's icon and
 * label get separate listener classes.
 */
package com.calrevex.one.dialer;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.one.BaseActivity;
import com.calrevex.one.R;

public class HelpActivity extends BaseActivity {
    Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help);

        LinearLayout faq = (LinearLayout) findViewById(R.id.help_faq_row);
        LinearLayout feedback = (LinearLayout) findViewById(R.id.help_feedback_row);

        ImageButton fbIcon = (ImageButton) findViewById(R.id.help_icon_fb);
        ImageButton twitterIcon = (ImageButton) findViewById(R.id.help_icon_twitter);

        TextView fbText = (TextView) findViewById(R.id.help_facebook_text);
        TextView twitterText = (TextView) findViewById(R.id.help_twitter_text);

        // The application context is saved before the listeners are attached, so it is already set
        // when any of them runs.
        appContext = getApplicationContext();

        faq.setOnClickListener(new FaqClickListener(this));
        feedback.setOnClickListener(new HelpFeedbackClickListener(this));
        fbIcon.setOnClickListener(new FacebookIconClickListener(this));
        twitterIcon.setOnClickListener(new TwitterIconClickListener(this));
        fbText.setOnClickListener(new FacebookTextClickListener(this));
        twitterText.setOnClickListener(new TwitterTextClickListener(this));
    }

}
