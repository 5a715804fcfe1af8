// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk): ByteDance ships it only from its own
// portal, not from a registry reachable here, and its ads come from its servers. Only the members the gm adapters use.
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

public interface CSJSplashAd {
    MediationSplashManager getMediationManager();

    void setSplashAdListener(SplashAdListener listener);

    void showSplashView(ViewGroup container);

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        /** closeType 1 = skipped, 2 = count-down over. */
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
