package com.velmerex.zhiying_flutter_webview;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens applets (a url under an appId) in WebViewActivity for result from the Flutter activity, hides them
 * behind it and brings them back.
 */
public class WebviewManager {
    private static final WebviewManager instance = new WebviewManager();

    private final Map<String, Intent> applets = new HashMap<>();
    private Class<?> mainActivity;

    public static WebviewManager getInstance() {
        return instance;
    }

    public void showApplet(Activity activity, String appId, String url, Map<String, Object> info, Map<String, Object> data) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("appId", appId);
        if (data != null) {
            for (String key : new String[]{"seq", "web_title"}) {
                if (data.get(key) instanceof String && !TextUtils.isEmpty((String) data.get(key))) {
                    intent.putExtra(key, (String) data.get(key));
                }
            }
        }
        mainActivity = activity.getClass();
        applets.put(appId, intent);
        activity.startActivityForResult(intent, 20210501);
    }

    /** Brings the applet's page back to the front, or opens it again if it was closed. */
    public void reOpenApplet(Activity activity, String appId) {
        Intent intent = applets.get(appId);
        if (intent != null) {
            activity.startActivityForResult(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT), 20210501);
        }
    }

    /** Shows the Flutter activity again, keeping the applet's page alive behind it. */
    public void goBackMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, mainActivity).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }
}
