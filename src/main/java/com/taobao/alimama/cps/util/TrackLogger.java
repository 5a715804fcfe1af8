/*
 * Writes a tracking event and its key=value arguments, joined by commas, as one info line under
 * tag AlimamaCps.
 */
package com.taobao.alimama.cps.util;

import android.text.TextUtils;
import android.util.Log;

/** Local log of CPS tracking events. */
public final class TrackLogger {
    private static final String TAG = "AlimamaCps";

    public static void log(String event, String... kv) {
        Log.i(TAG, event + " " + TextUtils.join(",", kv));
    }
}
