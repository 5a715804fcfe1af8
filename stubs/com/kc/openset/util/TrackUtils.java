package com.kc.openset.util;

import android.util.Log;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): stack traces for error reports. */
public class TrackUtils {
    public static String getTrackStr(Exception e) {
        return Log.getStackTraceString(e);
    }
}
