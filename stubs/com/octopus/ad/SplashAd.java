package com.octopus.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/* Stand-in for the Octopus (Zhangyu) ad SDK (com.octopus.ad, a closed ad service that cannot be had here): a splash ad; loadAd() starts its load.
 * Shown, it counts down 5 s (onAdTick each second) and closes itself; "close" skips. */
public class SplashAd extends OctopusAd {
    private final SplashAdListener listener;
    private View view;

    public SplashAd(Context context, String posId, SplashAdListener listener) {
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

    public void showAd(ViewGroup container) {
        view = adView(container.getContext(), "splash " + posId, listener::onAdClicked, listener::onAdClosed, null);
        onShown(view, () -> {
            listener.onAdShown();
            tick(5000);
        });
        container.addView(view);
    }

    private void tick(long left) {
        if (view == null || view.getParent() == null) return;
        if (left <= 0) {
            remove(view);
            listener.onAdClosed();
            return;
        }
        listener.onAdTick(left);
        new Handler(Looper.getMainLooper()).postDelayed(() -> tick(left - 1000), 1000);
    }

    @Override
    public void destroy() {
        super.destroy();
        view = null;
    }
}
