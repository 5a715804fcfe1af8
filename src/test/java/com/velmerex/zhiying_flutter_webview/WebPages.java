package com.velmerex.zhiying_flutter_webview;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric renders no page: this shadow keeps what each WebView is asked to load or run in its page
 * ({@link #events}), and the views whose page is loading, so a test or the launcher can say it finished.
 */
@Implements(WebView.class)
public class WebPages extends ShadowWebView {
    /**
     * Shared by all views and never cleared here, so a test must clear it itself.
     */
    public static final List<String> events = new ArrayList<>();
    /**
     * Keeps load order and holds each view once, however many pages it loads.
     */
    static final Set<WebView> loading = new LinkedHashSet<>();

    @RealObject
    WebView view;

    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        if (url.startsWith("javascript:")) {
            // 11 is the length of "javascript:", so only the script is recorded.
            events.add("run " + url.substring(11).trim());
        } else {
            events.add("load " + url + (headers == null ? "" : " " + headers));
            // Only page loads mark the view as loading; scripts run do not.
            loading.add(view);
        }
        super.loadUrl(url, headers);
    }

    @Implementation
    protected void loadUrl(String url) {
        loadUrl(url, null);
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        events.add("run " + script);
        super.evaluateJavascript(script, callback);
    }

    /** The pages that are loading finish: progress 100, the title (null: the url), then onPageFinished. */
    public static void finishLoading(String title) {
        // A copy, since a callback may load a page and change the set during the loop.
        for (WebView w : new ArrayList<>(loading)) {
            WebPages page = (WebPages) org.robolectric.shadow.api.Shadow.extract(w);
            // A view may lack either client; each client's callbacks are skipped when it is null.
            if (page.getWebChromeClient() != null) {
                page.getWebChromeClient().onProgressChanged(w, 100);
                page.getWebChromeClient().onReceivedTitle(w, title == null ? w.getUrl() : title);
            }
            if (page.getWebViewClient() != null) {
                page.getWebViewClient().onPageFinished(w, w.getUrl());
            }
        }
        loading.clear();
    }
}
