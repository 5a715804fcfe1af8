// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk): ByteDance ships it only from its own
// portal, not from a registry reachable here, and its ads come from its servers. Only the members the gm adapters use.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdSdk {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static TTAdConfig sConfig;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    /** Answers on the main looper: success once init() was given an app id. */
    public static void start(Callback callback) {
        MAIN.post(() -> {
            if (sConfig == null || TextUtils.isEmpty(sConfig.appId)) {
                callback.fail(4000, "init with an appId first");
            } else {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager() {
            @Override
            public TTAdNative createAdNative(Context context) {
                return new StubAdNative(context);
            }

            @Override
            public String getSDKVersion() {
                return "6.4.0.9";
            }
        };
    }
}
