/*
 * Drives the hosting intro page's progress bar from WebView load progress: the bar is shown while
 * loading, updated on each change, and hidden once progress reaches 100.
 */
package com.calrevex.one.registration.intro.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class IntroWebChromeClient extends WebChromeClient{
	
    final IntroWebPage page;

    IntroWebChromeClient(IntroWebPage page) {
        this.page = page;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    	// Only a hidden bar is re-shown, so a new load after an earlier one finished displays
    	// progress again.
    	if(newProgress < 100 && page.progressBar.getVisibility() == View.GONE){
    		page.progressBar.setVisibility(View.VISIBLE);
    	}
    	page.progressBar.setProgress(newProgress);
    	if(newProgress == 100){
    		page.progressBar.setVisibility(View.GONE);
    	}
    }
    

}
