package com.octopus.ad.internal.nativead;

/* Stand-in for the Octopus (Zhangyu) ad SDK (com.octopus.ad, a closed ad service that cannot be had here): native ad events. */
public interface NativeAdEventListener {
    void onADExposed();

    void onAdClick();

    void onAdRenderFailed(int code);

    void onAdClose();
}
