/*
 * Activity that shows one web page whose address comes from the launching intent; callers fill the
 * intent with the two static helpers before starting it. Zooming defaults to on when its extra is
 * absent. The page loads with JavaScript enabled and the smallest text size.
 */
package com.calrevex.one.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrevex.one.BaseActivity;
import com.calrevex.one.R;

public class SimpleWebView extends BaseActivity
{
    public static void putUriExtra( Intent data, String uri )
    {
        data.putExtra( "extra_uri", uri );
    }

    public static void putZoomingExtra( Intent data, boolean enabled )
    {
        data.putExtra( "extra_zooming", enabled );
    }

    @Override
    protected void onCreate( Bundle bundle )
    {
        super.onCreate( bundle );

        setContentView( R.layout.web_view );

        String uri = getIntent().getStringExtra( "extra_uri" );
        boolean zooming = getIntent().getBooleanExtra( "extra_zooming", true );

        WebView web = (WebView)findViewById( R.id.web_view_screen );

        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
        // The same flag controls both zoom support and the built-in zoom controls.
        web.getSettings().setSupportZoom( zooming);
        web.getSettings().setBuiltInZoomControls( zooming );
        web.setWebViewClient( createWebViewClient() );

        web.loadUrl(uri);
    }

    private WebViewClient createWebViewClient()
    {
        return new SimpleWebViewClient( this );
    }

}
