package com.kc.openset.advertisers.bash;

import android.app.ActivityThread;

import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.config.OSETSDK;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): the registry the network configs fill in. */
public class AdvertisersConfigBridge {
    public static final List<OriginalInitConfigBeanBridge> INIT = new ArrayList<>();
    public static final List<OriginalLoadConfigBeanBridge> LOAD = new ArrayList<>();
    public static final List<OriginalVideoContentConfigBeanBridge> VIDEO = new ArrayList<>();

    public static void addOriginalInitConfigBeanList(OriginalInitConfigBeanBridge bean) {
        INIT.add(bean);
    }

    public static void addOriginalLoadConfigBeanList(OriginalLoadConfigBeanBridge bean) {
        LOAD.add(bean);
    }

    public static void addOriginalVideoContentConfigBeanList(OriginalVideoContentConfigBeanBridge bean) {
        VIDEO.add(bean);
    }

    public static OriginalInitConfigBeanBridge getInitConfig(String advertisers) {
        for (OriginalInitConfigBeanBridge b : INIT) {
            if (b.advertisers.equals(advertisers)) return b;
        }
        return null;
    }

    /** The adapter class registered for a network and type (load entries, then video content entries). The first
     * lookup, by an ad or by video content, starts the core for the running application. */
    public static Class<?> getAdapterClass(String advertisers, AdapterType type) {
        OSETSDK.getInstance().init(ActivityThread.currentApplication());
        for (OriginalLoadConfigBeanBridge b : LOAD) {
            if (b.advertisers.equals(advertisers) && b.adapterType == type) return b.sdkAdapterClass;
        }
        for (OriginalVideoContentConfigBeanBridge b : VIDEO) {
            if (b.advertisers.equals(advertisers) && b.adapterType == type) return b.sdkAdapterClass;
        }
        return null;
    }
}
