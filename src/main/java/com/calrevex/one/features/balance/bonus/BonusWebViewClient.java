/*
 * Watches navigation in the bonus WebViews for BonusGetActivity. Any URL containing #exit closes
 * the activity. A load error sets activity.loadFailed so the back key stops going back. Each
 * finished page hands its html inner markup to a cpjs JavaScript object.
 */
package com.calrevex.one.features.balance.bonus;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.voipswitch.util.Logger;

class BonusWebViewClient extends WebViewClient {
    final BonusGetActivity activity;

    BonusWebViewClient(BonusGetActivity activity) {

        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("#exit")) {
            activity.finish();
            return true;
        }
        // Returning false lets the WebView load every other URL itself.
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.loadFailed=true;
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug("w onPagefinished poszedl url: " + url);

        if (url.contains("#exit")) {
            activity.finish();
        } else {
            // Wraps the html element's inner markup in head tags and passes it to
            // window.cpjs.onPageLoaded, which needs the page's window to define cpjs.
            view.loadUrl("javascript:window.cpjs.onPageLoaded('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
        }
    }
}
