package com.octopus.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/* Stand-in for the Octopus (Zhangyu) ad SDK (com.octopus.ad, a closed ad service that cannot be had here): an interstitial, shown over the activity. */
public class InterstitialAd extends OctopusAd {
    private final InterstitialAdListener listener;

    public InterstitialAd(Context context, String posId, InterstitialAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public void loadAd() {
        request();
    }

    @Override
    void filled() {
        listener.onAdLoaded();
        listener.onAdCacheLoaded(true);
    }

    @Override
    void failed(int code) {
        listener.onAdFailedToLoad(code);
    }

    public void show(Activity activity) {
        View view = adView(activity, "interstitial " + posId, listener::onAdClicked, listener::onAdClosed, null);
        onShown(view, listener::onAdShown);
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
    }
}
