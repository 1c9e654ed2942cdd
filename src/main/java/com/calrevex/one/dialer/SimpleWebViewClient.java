/*
 * WebView client that returns false for every URL, so the WebView itself loads each link instead
 * of handing it to another app.
 */
package com.calrevex.one.dialer;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SimpleWebViewClient extends WebViewClient {

  final SimpleWebView webView;

  SimpleWebViewClient(SimpleWebView webView) {
    this.webView = webView;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    return false;
  }
}
