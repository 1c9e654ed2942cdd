/*
 * Runs the top-up page as a pop-up with a close button, a title and its own progress bar, reusing
 * TopUpActivity's web setup through its hooks. It inflates a pop-up layout, finds the progress bar
 * inside setupWebView, and refreshes the balance when destroyed so the amount is fetched again
 * after a top-up.
 */
package com.calrevex.one.features.recharge;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrevex.one.R;
import com.voipswitch.util.Logger;

public class TopUpPopUp extends TopUpActivity {
	
	private ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		setupCloseButton();
		setupTitle();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		refreshBalance();
	}
		
	@Override
	protected void setupWebView() {
		
		// The bar is found here because progress callbacks can arrive once the page starts loading
		// at the end of the superclass onCreate.
		findProgressBar();
		
		super.setupWebView();
		
	}

	private void findProgressBar() {
		progressBar = (ProgressBar) findViewById(R.id.web_progress_bar);
	}
	
	@Override
	protected void onProgressUpdate(WebView webview, int loadingProgress, TopUpChromeClient topUpChromeClient) {
		
		// For example, progress 40 shows the bar and sets it to 40; progress 100 sets it to 100
		// and then hides it.
		if(loadingProgress < 100 && progressBar.getVisibility() == View.GONE) {
			progressBar.setVisibility(View.VISIBLE);
		}
		
		progressBar.setProgress(loadingProgress);
		
		if(loadingProgress == 100) {
			progressBar.setVisibility(View.GONE);
		}
	}
	
	private void setupTitle() {
		
		TextView title = (TextView ) findViewById(R.id.call_status);
		
		title.setText(R.string.recharge_title);
	}
	
	@Override
	protected void inflateLayout() {
		setContentView(R.layout.webview_popup);
	}
   
	private void setupCloseButton() {
		
		ImageView closeBtn = (ImageView) findViewById(R.id.message_notification_close_btn);
		
		closeBtn.setOnClickListener(createCloseListener());
		
	}

    private android.view.View.OnClickListener createCloseListener() {
		return new PopUpCloseListener(this);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	Logger.debug("can go back?");
    	
    	boolean result;
    
    	// Only the main web view is checked here. If it cannot go back, TopUpActivity.onKeyDown
    	// then tries the newest child window and checks the loadFailed flag.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
    		Logger.info("go back");
    		webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }


}
