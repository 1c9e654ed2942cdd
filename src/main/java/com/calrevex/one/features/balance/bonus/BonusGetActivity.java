/*
 * Shows a popup WebView that loads the bonus page and refreshes the balance when the screen
 * closes. onCreate builds the layout, starts cookie syncing, wires BonusWebViewClient and
 * BonusChromeClient, then posts to the configured URL. Those clients call back into the shared
 * fields webView, cookieSync and loadFailed and into updateProgress. Pop-up windows are stacked as
 * children of webView, so the back key acts on the topmost one. Subclasses can swap the layout and
 * views through initLayout and initViews.
 */
package com.calrevex.one.features.balance.bonus;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrevex.one.BaseActivity;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.balance.BalanceSource;
import com.calrevex.one.features.balance.RefreshEvent;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

public class BonusGetActivity extends BaseActivity {
    protected WebView webView;
    private Context context;
    CookieSyncManager cookieSync;
    /**
     * Set by BonusWebViewClient on a load error and cleared on create and resume; while it is
     * true, the back key leaves the screen instead of going back in page history.
     */
    boolean loadFailed;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        loadFailed = false;
        // Window features must be requested before content is set, so this call has to come before
        // initLayout.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        initLayout();
        context = this;

        // cookieSync is also restarted by BonusChromeClient whenever a pop-up opens.
        cookieSync = CookieSyncManager.createInstance(this);
        cookieSync.startSync();
        CookieManager.getInstance().setAcceptCookie(true);

        webView = (WebView) findViewById(R.id.web_view_screen);
        // Runs before the chrome client is attached, so progressBar is set before the first
        // progress callback reaches updateProgress.
        initViews();
        WebViewClient client = new BonusWebViewClient(this);
        WebChromeClient wvcc = new BonusChromeClient(this);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(wvcc);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAppCacheEnabled(false);

        setCloseListener();
        setStatusTitle();
        // Issues a POST with no body to the normalized URL taken from resources.
        webView.postUrl(StringUtils.normalizeUrl(getString(R.string.account_bonus_get_more)), null);

    }

    /**
     * Hook for subclasses; the base version only looks up the progress bar.
     */
    protected void initViews() {
        findProgressBar();
    }

    private void setStatusTitle() {
        TextView textView = (TextView) findViewById(R.id.call_status);
        textView.setText(R.string.account_get_more_title);
    }

    /**
     * Hook for subclasses to supply another layout; it runs before any findViewById call in
     * onCreate.
     */
    protected void initLayout() {
        setContentView(R.layout.webview_popup);
    }

    private void setCloseListener() {
        ImageView view = (ImageView) findViewById(R.id.message_notification_close_btn);
        view.setOnClickListener(createCloseListener());
    }

    private View.OnClickListener createCloseListener() {
        return new CloseClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the back key navigate page history again after the user returns to the screen.
        loadFailed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs however the screen is closed (close button, an #exit URL or the back key), so the
        // balance source is refreshed after a bonus may have been taken.
        refreshBalance();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        WebView bonusWebView = null;
        try {
            // Takes the newest pop-up, the last child of webView. With no children, getChildAt
            // returns null; a child that is not a WebView throws, and the error is logged.
            bonusWebView = (WebView) webView.getChildAt(webView.getChildCount() - 1);
        } catch (Throwable t) {
            Logger.error("BonusGetActivity onKeyDown ", t);
        }
        // Falls back to the main page when no pop-up is open.
        if (null == bonusWebView) {
            bonusWebView = webView;
        }
        boolean wynik;
        // Back goes back in the topmost page's history only if it has history and no load failed;
        // otherwise default handling runs, which for back finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && bonusWebView.canGoBack() && !loadFailed) {
            bonusWebView.goBack();
            wynik = true;
        } else {

            wynik = super.onKeyDown(keyCode, event);
        }
        return wynik;
    }

    protected void refreshBalance() {
        BalanceSource balanceSource = VippieApplication.getFeatures().getBalanceSource();
        if (null != balanceSource) {
            balanceSource.refresh(RefreshEvent.REFRESH);
        }
    }

    private void findProgressBar() {
        progressBar = (ProgressBar) findViewById(R.id.web_progress_bar);

    }

    /**
     * A hidden bar is shown again when a new load reports under 100 and hidden at 100; for
     * example, 30 makes a hidden bar visible at 30, then 100 hides it. The view and client
     * arguments are not used.
     */
    public void updateProgress(WebView view, int newProgress, BonusChromeClient client) {
        if(newProgress<100 && progressBar.getVisibility()==View.GONE){
            progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        }
    }

}
