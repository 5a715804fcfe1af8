package com.octopus.ad;

/* Stand-in for the Octopus (Zhangyu) ad SDK (com.octopus.ad, a closed ad service that cannot be had here): native load callbacks. */
public interface NativeAdListener {
    void onAdLoaded(NativeAdResponse response);

    void onAdFailed(int code);
}
