package com.octopus.ad;

/* Stand-in for the Octopus (Zhangyu) ad SDK (com.octopus.ad, a closed ad service that cannot be had here): interstitial callbacks. */
public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdCacheLoaded(boolean cached);

    void onAdFailedToLoad(int code);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
