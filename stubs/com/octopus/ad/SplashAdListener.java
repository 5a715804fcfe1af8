package com.octopus.ad;

/* Stand-in for the Octopus (Zhangyu) ad SDK (com.octopus.ad, a closed ad service that cannot be had here): splash callbacks. */
public interface SplashAdListener {
    void onAdLoaded();

    void onAdCacheLoaded(boolean cached);

    void onAdFailedToLoad(int code);

    void onAdShown();

    void onAdTick(long ms);

    void onAdClicked();

    void onAdClosed();
}
