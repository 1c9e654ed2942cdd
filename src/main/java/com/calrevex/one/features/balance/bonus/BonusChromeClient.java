/*
 * Handles pop-up windows and load progress for the bonus page of BonusGetActivity. When page
 * script opens a window, a new WebView is set up like the main one and given this client and a new
 * BonusWebViewClient. It is stacked as a child of the activity's webView and handed back through
 * the WebViewTransport message. Closing a window removes the most recently added child.
 */
package com.calrevex.one.features.balance.bonus;

import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BonusChromeClient extends WebChromeClient {

    final BonusGetActivity activity;

    BonusChromeClient(BonusGetActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Restarts cookie syncing and keeps cookies accepted, so the pop-up uses the same global
        // cookie store as the main page.
        activity.cookieSync.startSync();
        CookieManager.getInstance().setAcceptCookie(true);
        WebView newWebView = new WebView(activity.getContext());

        // These settings match the main WebView, so a pop-up can open further windows, and those
        // reuse this client.
        newWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        newWebView.getSettings().setSupportMultipleWindows(true);
        newWebView.getSettings().setJavaScriptEnabled(true);
        newWebView.setWebChromeClient(this);
        newWebView.setWebViewClient(new BonusWebViewClient(activity));
        activity.webView.addView(newWebView);
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        // Sends the transport back so WebView loads the pop-up content into newWebView; returning
        // true reports that the window was created.
        resultMsg.sendToTarget();

        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        // Removes the topmost child, matching the stack order in which onCreateWindow adds
        // pop-ups.
        activity.webView.removeViewAt(activity.webView.getChildCount() - 1);

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // Progress from the main view and every pop-up drives the same single progress bar.
        activity.updateProgress(view, newProgress, this);
    }

}
