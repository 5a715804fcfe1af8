// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a closed ad service with live ad servers that these machines cannot have.
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

public class KsInterstitialAd extends KsBaseAd {
    private AdInteractionListener listener;

    KsInterstitialAd(KsScene scene) {
        super(scene);
    }

    public void setAdInteractionListener(AdInteractionListener l) {
        listener = l;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        View v = adView(activity, () -> listener.onAdClicked(), () -> listener.onAdClosed(), null);
        onShown(v, () -> listener.onAdShow());
        showFullScreen(activity, v);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();
    }
}
