package com.kc.openset.util;

import android.app.Application;
import android.content.Context;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): the application context, kept by OSETSDK.init. */
public class ContextUtils {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }
}
