package com.taobao.alimama.bc.context;

import android.content.Context;

/** Gives the application Context of the running process. */
public final class AppContextProvider {

    /** The process's Application, or null if there is none yet. */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
