/*
 * Watches page loads in the top-up web views. A URL containing "#exit" finishes the activity, a
 * load error sets its loadFailed flag, and any other finished page passes its HTML to the cpjs
 * bridge.
 */
package com.calrevex.one.features.recharge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.voipswitch.util.Logger;

class TopUpWebViewClient extends WebViewClient {

	final TopUpActivity activity;
	
	TopUpWebViewClient(TopUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {

		if (url.contains("#exit")) {
			activity.finish();
			return true;
		}

		// Returning false lets the WebView load the URL itself.
		return false;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		activity.loadFailed = true;
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onPageFinished(WebView webview, String url) {

        Logger.debug("w onPagefinished poszedl url: " + url);

		if (url.contains("#exit")) {
			activity.finish();

		} else {
			// Wraps the inner HTML of the document's html element in head tags and passes it to
			// cpjs.onPageLoaded as one string.
			String js = "javascript:window.cpjs.onPageLoaded('"
					+ "<head>"
					+ "'+document.getElementsByTagName('html')[0].innerHTML+'"
					+ "</head>');";
			webview.loadUrl(js);
		}

	}
}
