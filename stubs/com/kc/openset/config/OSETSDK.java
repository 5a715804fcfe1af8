package com.kc.openset.config;

import android.app.Application;

import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.advertisers.bash.OriginalInitConfigBeanBridge;
import com.kc.openset.util.ContextUtils;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): start-up. Each network's XXConfig is created by
 * class name (a missing class is skipped), registers itself (initialize, addAdapter), and, when its SDK classes are
 * present, is initialised and started with the app id and key the host set in {@link #APP_KEYS}.
 * It runs once per application (again for a new one, as each Robolectric test has). */
public class OSETSDK {
    static final String[] CONFIGS = {"bd.BDConfig", "gdt.GDTConfig", "gm.GMConfig", "hl.HLConfig", "ks.KSConfig",
            "sg.SGConfig", "tanx.TXConfig", "zhangyu.ZYConfig"};
    /** advertisers -> {appId, appKey} (the OpenSet server's per-network keys; "" when the host set none). */
    public static final Map<String, String[]> APP_KEYS = new HashMap<>();
    private static final OSETSDK INSTANCE = new OSETSDK();
    private String userId = "";

    public static OSETSDK getInstance() {
        return INSTANCE;
    }

    public OSETSDK setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public synchronized void init(Application app) {
        if (app == ContextUtils.getApplication()) return;
        ContextUtils.setApplication(app);
        AdvertisersConfigBridge.INIT.clear();
        AdvertisersConfigBridge.LOAD.clear();
        AdvertisersConfigBridge.VIDEO.clear();
        Map<Class<?>, BaseConfig> configs = new HashMap<>();
        for (String name : CONFIGS) {
            try {
                BaseConfig config = (BaseConfig) Class.forName("com.kc.openset.advertisers." + name)
                        .getDeclaredConstructor().newInstance();
                config.initialize();
                config.addAdapter();
                configs.put(config.getClass(), config);
            } catch (ClassNotFoundException e) {
                LogUtilsBridge.writeD("OSETSDK", "no " + name);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        for (OriginalInitConfigBeanBridge bean : AdvertisersConfigBridge.INIT) {
            BaseConfig config = configs.get(bean.sdkConfigClass);
            if (config == null || !sdkPresent(bean)) continue;
            String[] keys = APP_KEYS.getOrDefault(bean.advertisers, new String[]{"", ""});
            config.init(keys[0], keys[1]);
            config.start(keys[0], keys[1]);
            LogUtilsBridge.writeD("OSETSDK", bean.advertisers + " " + config.getCurrentVersion());
        }
    }

    private static boolean sdkPresent(OriginalInitConfigBeanBridge bean) {
        try {
            for (String cls : bean.checkPackageList) Class.forName(cls);
            return true;
        } catch (ClassNotFoundException e) {
            LogUtilsBridge.e("OSETSDK", bean.advertisers + " SDK missing: " + e.getMessage());
            return false;
        }
    }
}
