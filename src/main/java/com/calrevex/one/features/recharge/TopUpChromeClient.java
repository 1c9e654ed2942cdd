/*
 * Gives the top-up WebView support for windows opened by script. Each new window is a configured
 * WebView stacked as a child of the activity's webView, and closing a window removes the top
 * child. Progress updates are passed to the activity's onProgressUpdate hook.
 */
package com.calrevex.one.features.recharge;

import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class TopUpChromeClient extends WebChromeClient {

	final TopUpActivity activity;

	TopUpChromeClient(TopUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onCreateWindow(WebView thisWindow, boolean isDialog,
			boolean isUserGesture, Message resultMsg) {

		activity.cookieSyncManager.startSync();

		CookieManager.getInstance().setAcceptCookie(true);

		WebView webView2 = new WebView(activity.getContext());
		webView2.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView2.getSettings().setSupportMultipleWindows(true);

		webView2.getSettings().setJavaScriptEnabled(true);
		// Reusing this client means windows opened from the new window are also stacked on the
		// activity's webView.
		webView2.setWebChromeClient(this);
		webView2.setWebViewClient(new TopUpWebViewClient(activity));

		activity.webView.addView(webView2);

		// Handing the new view to the transport and sending the message completes the page's
		// window request; returning true tells the WebView that a window was created.
		WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(webView2);
		resultMsg.sendToTarget();

		return true;
	}

	/**
	 * Removes the last child when there is at least one.
	 */
	@Override
	public void onCloseWindow(WebView window) {

		int count = activity.webView.getChildCount();
		int second = count - 1;

		if (second >= 0)
			activity.webView.removeViewAt(second);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.onProgressUpdate(view, newProgress, this);
	}

}
