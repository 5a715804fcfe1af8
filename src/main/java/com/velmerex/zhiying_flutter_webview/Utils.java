/*
 * Reads Android's own dimension resources by name, such as the status bar height in pixels.
 */
package com.velmerex.zhiying_flutter_webview;

import android.app.Activity;
import android.content.res.Resources;

public class Utils {
    /** Height of the status bar in px. */
    public static int getStatusBarHeight(Activity activity) {
        return systemDimen(activity, "status_bar_height");
    }

    private static int systemDimen(Activity activity, String name) {
        Resources res = activity.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so the result falls back to 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
