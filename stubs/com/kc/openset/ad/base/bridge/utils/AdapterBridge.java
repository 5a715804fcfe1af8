package com.kc.openset.ad.base.bridge.utils;

import android.content.Context;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): app facts for the networks. */
public class AdapterBridge {
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
