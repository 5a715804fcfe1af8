package com.alimm.tanx.ui;

import android.app.Application;

import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.config.TanxConfig;
import com.alimm.tanx.core.request.TanxLoader;
import com.alimm.tanx.ui.ad.ITanxSdkManager;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): SDK set-up and the loader factory.
 * Every bid report the adapters send is kept in {@link #NOTICES}. */
public class TanxSdk {
    public static final List<String> NOTICES = new ArrayList<>();
    static TanxConfig config;

    public static void init(Application app, TanxConfig tanxConfig, TanxInitListener listener) {
        config = tanxConfig;
        listener.succ();
    }

    public static ITanxSdkManager getSDKManager() {
        return TanxLoader::new;
    }
}
