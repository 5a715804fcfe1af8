package com.sigmob.windad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.czhj.sdk.common.ClientMetadata;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/* Stand-in for the Sigmob ad SDK (com.sigmob.windad, a closed ad service that cannot be had here): SDK start-up. Every win/loss notice the
 * adapters send is kept in {@link #NOTICES}. Full-screen ads play over the activity on screen, which the SDK follows from start-up on. */
public class WindAds {
    public static final List<String> NOTICES = new ArrayList<>();
    private static final WindAds INSTANCE = new WindAds();
    WindAdOptions options;
    ClientMetadata metadata;
    private Activity resumed;

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public static String getVersion() {
        return "4.19.4";
    }

    public void startWithOptions(Context context, WindAdOptions options) {
        this.options = options;
        metadata = new ClientMetadata(options.controller);
        resumed = null;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) {
                resumed = a;
            }

            public void onActivityDestroyed(Activity a) {
                if (resumed == a) resumed = null;
            }

            public void onActivityCreated(Activity a, Bundle b) {
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
    }

    /** The activity on screen: the last one resumed since start-up, else one the process has open (as SDKs look it up). */
    static Activity topActivity() {
        if (INSTANCE.resumed != null) return INSTANCE.resumed;
        try {
            Class<?> thread = Class.forName("android.app.ActivityThread");
            Field activities = thread.getDeclaredField("mActivities");
            activities.setAccessible(true);
            for (Object record : ((Map<?, ?>) activities.get(thread.getMethod("currentActivityThread").invoke(null))).values()) {
                Field f = record.getClass().getDeclaredField("activity");
                f.setAccessible(true);
                Activity a = (Activity) f.get(record);
                if (a != null && !a.isFinishing()) return a;
            }
        } catch (ReflectiveOperationException e) {
            return null;
        }
        return null;
    }
}
