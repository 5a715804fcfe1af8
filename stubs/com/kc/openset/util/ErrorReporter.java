package com.kc.openset.util;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): the error report to the OpenSet server; kept in {@link #REPORTS} (no server here). */
public class ErrorReporter {
    public static final List<String> REPORTS = new ArrayList<>();

    public static void report(String code, String msg, String posId) {
        REPORTS.add(posId + " " + code + " " + msg);
        LogUtils.error("ErrorReporter", posId + " " + code + " " + msg);
    }
}
