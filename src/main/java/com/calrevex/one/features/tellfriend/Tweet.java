/*
 * Shows a WebView with JavaScript enabled that loads Twitter's tweet-intent page, with the invite
 * text appended as the text parameter so the user can post it. Pressing back closes the screen.
 */
package com.calrevex.one.features.tellfriend;

import android.os.Bundle;
import android.webkit.WebView;

import com.calrevex.one.BaseActivity;
import com.calrevex.one.R;

public class Tweet extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        WebView webview = (WebView) findViewById(R.id.web_view_screen);
        webview.getSettings().setJavaScriptEnabled(true);

        webview.loadUrl("https://twitter.com/intent/tweet?text="+ InviteSender.buildInviteText(this));
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        this.finish();
    }
}
