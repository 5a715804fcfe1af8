// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a closed ad service with live ad servers that these machines cannot have.
// Keeps the config of init(); start() answers its start callback on the main looper (the app id is checked by the
// ad servers, which this stand-in has none of).
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static SdkConfig config;

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static void start() {
        KsLoadManager.MAIN.post(config.startCallback::onSuccess);
    }

    public static String getSDKVersion() {
        return "3.3.69";
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
