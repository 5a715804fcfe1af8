package com.kc.openset.advertisers.bash;

import android.app.Activity;

import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): one init adapter per class, with its state callbacks. */
public abstract class BaseInit {
    private static final Map<Class<?>, BaseInit> INSTANCES = new HashMap<>();
    /** Last state each network reported (startInit, initSuccess, starting, startSuccess, startFail). */
    public static final Map<String, String> STATES = new HashMap<>();

    public static synchronized BaseInit getInstance(Class<? extends BaseInit> cls) {
        BaseInit init = INSTANCES.get(cls);
        if (init == null) {
            try {
                init = cls.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            INSTANCES.put(cls, init);
        }
        return init;
    }

    public abstract void init(String appId, String appKey);

    public abstract void start(String appId, String appKey);

    public abstract String getCurrentVersion();

    public void startTestTool(Activity activity) {
    }

    private void state(String advertisers, String state) {
        STATES.put(advertisers, state);
        LogUtilsBridge.writeD("BaseInit", advertisers + " " + state);
    }

    public void startInit(String advertisers) {
        state(advertisers, "startInit");
    }

    public void initSuccess(String advertisers) {
        state(advertisers, "initSuccess");
    }

    public void starting(String advertisers) {
        state(advertisers, "starting");
    }

    public void startSuccess(String advertisers) {
        state(advertisers, "startSuccess");
    }

    public void startFail(String advertisers) {
        state(advertisers, "startFail");
    }
}
