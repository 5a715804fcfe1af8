package com.octopus.ad;

import android.content.Context;

/* Stand-in for the Octopus (Zhangyu) ad SDK (com.octopus.ad, a closed ad service that cannot be had here): a native (feed) ad request. */
public class NativeAd extends OctopusAd {
    private final NativeAdListener listener;

    public NativeAd(Context context, String posId, NativeAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public void loadAd() {
        request();
    }

    @Override
    void filled() {
        listener.onAdLoaded(new NativeAdResponse(this));
    }

    @Override
    void failed(int code) {
        listener.onAdFailed(code);
    }
}
