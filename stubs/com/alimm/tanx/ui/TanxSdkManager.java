package com.alimm.tanx.ui;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): the SDK's version. */
public class TanxSdkManager {
    private static final TanxSdkManager INSTANCE = new TanxSdkManager();

    public static TanxSdkManager getInstance() {
        return INSTANCE;
    }

    public String getSDKVersion() {
        // This is a fixed value here. The real SDK reports its own version.
        return "3.5.6";
    }
}
