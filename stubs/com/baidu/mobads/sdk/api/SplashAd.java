// Stand-in for the Baidu Mobads SDK's splash ad: the SDK is a closed ad service these machines cannot have.
// show(container) puts the ad view into the container; its "close" child is the skip button.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

public class SplashAd extends StubAd {
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String posId, RequestParameters params, SplashInteractionListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public void load() {
        load(() -> {
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        }, () -> listener.onAdFailed(String.valueOf(NO_AD)));
    }

    public void show(ViewGroup container) {
        container.addView(view(container.getContext(), listener::onAdExposed, listener::onAdClick, () -> {
            listener.onAdSkip();
            listener.onAdDismissed();
        }, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onAdPresent();
    }
}
