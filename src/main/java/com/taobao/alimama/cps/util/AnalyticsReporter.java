package com.taobao.alimama.cps.util;

import android.text.TextUtils;
import android.util.Log;

/** Reports CPS tracking events as analytics (UT) events: event name and its key=value arguments. */
public final class AnalyticsReporter {
    private static final String TAG = "AlimamaUT";

    public static void report(String event, String... kv) {
        Log.i(TAG, event + " " + TextUtils.join(",", kv));
    }
}
