/*
 * Activity whose only view is a WebView with JavaScript and DOM storage on, loading the url extra;
 * the plain WebViewClient keeps link navigation inside this WebView rather than handing it to a
 * browser.
 */
package com.velmerex.zhiying_flutter_webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the WeChat authorisation page (extra url) inside the app. */
public class WxAuthWebviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
