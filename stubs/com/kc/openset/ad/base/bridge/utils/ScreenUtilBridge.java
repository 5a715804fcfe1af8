package com.kc.openset.ad.base.bridge.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): screen metrics. */
public class ScreenUtilBridge {
    public static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
