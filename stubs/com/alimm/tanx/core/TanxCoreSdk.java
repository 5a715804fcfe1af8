package com.alimm.tanx.core;

import com.alimm.tanx.core.ad.ITanxCoreManager;
import com.alimm.tanx.ui.TanxSdk;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): the core's loader factory (self-rendered feed ads). */
public class TanxCoreSdk {
    public static ITanxCoreManager getSDKManager() {
        return TanxSdk.getSDKManager();
    }
}
