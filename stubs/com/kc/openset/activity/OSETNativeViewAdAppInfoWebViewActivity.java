package com.kc.openset.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): shows an ad's app info page
 * (extras url, isHtml, appName, urlType 100 privacy / 101 permission / 102 function). */
public class OSETNativeViewAdAppInfoWebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("appName"));
        WebView web = new WebView(this);
        String url = getIntent().getStringExtra("url");
        if (getIntent().getBooleanExtra("isHtml", false)) web.loadData(url, "text/html", "utf-8");
        else web.loadUrl(url);
        setContentView(web);
    }
}
