// Stand-in for the Baidu Mobads SDK's interstitial ad: the SDK is a closed ad service these machines cannot have.
// show(activity) adds the ad view over the activity's content.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class ExpressInterstitialAd extends StubAd {
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String posId) {
        super(context, posId);
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        load(() -> {
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        }, () -> listener.onNoAd(NO_AD, NO_AD_MSG));
    }

    public void show(Activity activity) {
        activity.addContentView(view(activity, listener::onADExposed, listener::onAdClick, listener::onAdClose, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
