/*
 * Shows a web top-up page in a WebView, posting the user's id to it when the activity is created.
 * onCreate requests the progress window feature, inflates the layout through the overridable
 * inflateLayout, turns on cookies, and installs TopUpWebViewClient and TopUpChromeClient. Those
 * clients set loadFailed on load errors, add script-opened windows as children of webView, and
 * forward progress to onProgressUpdate. setupWebView, inflateLayout and onProgressUpdate are hooks
 * for subclasses such as TopUpPopUp. The back key steps back in the newest child window, or
 * otherwise in the main page, unless a load error has been seen.
 */
package com.calrevex.one.features.recharge;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.calrevex.one.BaseActivity;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.balance.BalanceSource;
import com.calrevex.one.features.balance.RefreshEvent;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

import org.apache.http.util.EncodingUtils;

public class TopUpActivity extends BaseActivity {

    protected WebView webView;
    boolean loadFailed;
    private Context context;
    CookieSyncManager cookieSyncManager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        loadFailed = false;
        
        // Window features must be requested before any content is set, so this call has to come
        // before inflateLayout.
        this.getWindow().requestFeature(Window.FEATURE_PROGRESS);

        inflateLayout();
        context = this;

        // The sync manager must be created before it is used; TopUpChromeClient restarts its sync
        // whenever a new window opens.
        cookieSyncManager = CookieSyncManager.createInstance(this);
        cookieSyncManager.startSync();
        
        CookieManager.getInstance().setAcceptCookie(true);

        webView =  (WebView) findViewById(R.id.web_view_screen);

        // Called after inflateLayout and before the clients are set, so an override can find views
        // in the layout it inflated.
        setupWebView();
        
        webView.setWebViewClient(new TopUpWebViewClient(this));

        webView.setWebChromeClient(new TopUpChromeClient(this));
                
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        
        TopUpJsBridge exit = new TopUpJsBridge(this);
        // Exposed to page script as window.cpjs. TopUpWebViewClient calls cpjs.onPageLoaded after
        // each page load. Below level 17 any page's script could reach Java through it by
        // reflection, so it is exposed from that level on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(exit, "cpjs");
        }
        webView.getSettings().setAppCacheEnabled(false);
        
        // The body is "l=" followed by the user id, for example "l=1234"; a null id gives
        // "l=null".
        String data = buildPostData();
               
        webView.postUrl(StringUtils.normalizeUrl("https://portal.example/global/topup"), EncodingUtils.getBytes(data, "base64"));
        
    }
    
    private String buildPostData() {

        return buildPostParams();
        
    }

    private String buildPostParams() {
        
        String params = "l=";
        
        String id = VippieApplication.getSettings().getUserId();
                
        return params+id;
        
    }
    
    protected void setupWebView() {
    }
    
	protected void inflateLayout() {
		setContentView(R.layout.web_view);
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume clears the error flag, so back navigation within the page works again.
		loadFailed = false;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        WebView webViewParent;
        
        try {
            // Script-opened windows are added as children of webView, so the last child is the
            // newest one. With no children getChildAt(-1) returns null, and a child that is not a
            // WebView throws ClassCastException; both cases fall back to webView below.
            webViewParent = (WebView) webView.getChildAt(webView.getChildCount()-1);
        } catch (Throwable th) {
            Logger.error("TopUpActivity onKeyDown ", th);
            webViewParent = null;
        }

        if(webViewParent == null) {
            webViewParent = webView;
        }

        boolean handled;
        
        // After a load error, back is passed to the superclass instead of navigating the page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webViewParent.canGoBack() && !loadFailed) {
            webViewParent.goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
    
    protected void refreshBalance() {
     	BalanceSource balanceSource = VippieApplication.getFeatures().getBalanceSource();
     	if(balanceSource != null) {
     		balanceSource.refresh(RefreshEvent.REFRESH);
     	}
    }

	protected void onProgressUpdate(WebView webview, int loadingProgress, TopUpChromeClient topUpChromeClient) {
	}

}
