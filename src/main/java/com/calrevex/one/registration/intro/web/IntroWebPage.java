/*
 * Base fragment for one intro screen that displays a web page. Subclasses supply only the URL
 * string and the page number. Views are looked up in onCreateView. In onActivityCreated the
 * fragment then labels the next button, wires the skip button to advance the intro, loads the URL
 * and attaches IntroWebChromeClient. That client reads the package-private progressBar field
 * directly to show load progress, so the field must be set before any load starts.
 */
package com.calrevex.one.registration.intro.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrevex.one.BaseFragment;
import com.calrevex.one.R;
import com.voipswitch.util.Logger;

@SuppressLint("ValidFragment")
public abstract class IntroWebPage extends BaseFragment{
	private TextView nextButton;
	private WebView webView;
	private LinearLayout skipButton;
	private ImageView dotsView;
	private String pageUrl;
	/**
	 * Package-private so IntroWebChromeClient in the same package can update it; it stays null
	 * until onCreateView has run.
	 */
	ProgressBar progressBar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.intro_web, container,false);
		nextButton = (TextView) view.findViewById(R.id.go);
		webView = (WebView) view.findViewById(R.id.view);
		skipButton = (LinearLayout) view.findViewById(R.id.skip);
		dotsView = (ImageView) view.findViewById(R.id.dots);
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.error("Fragment rate activity created");
	    setupButtons();
    	loadPageUrl();
    	setupWebView();
		super.onActivityCreated(savedInstanceState);
	}
	
	private void loadPageUrl() {
		// The value from getPageText is used as the URL passed to loadUrl, not as display text.
		pageUrl = getPageText();
    	webView.loadUrl(pageUrl);
	}
	
	private void setupButtons() {
		// Page number 1 gets the intro_end label, and any other number gets intro_next.
		if (getPageNumber() == 1) {
			nextButton.setText(R.string.intro_end);
		} else {
			nextButton.setText(R.string.intro_next);
		}
    	// Only the skip button gets a listener here; the next button is given a label but no click
    	// handler.
    	skipButton.setOnClickListener(new IntroWebClickListener(this));
	}
	private void setupWebView() {
		webView.setWebChromeClient(new IntroWebChromeClient(this));
	}
	/**
	 * Subclasses return the string loaded as the page URL, typically from a string resource.
	 */
	public abstract String getPageText();
	public abstract int getPageNumber();
}
