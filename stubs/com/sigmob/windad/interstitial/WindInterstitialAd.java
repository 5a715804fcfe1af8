package com.sigmob.windad.interstitial;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindBaseAd;

import java.util.HashMap;

/* Stand-in for the Sigmob ad SDK (com.sigmob.windad, a closed ad service that cannot be had here): an interstitial, a full-screen video played
 * over the activity on screen; its "video" view plays it to the end. */
public class WindInterstitialAd extends WindBaseAd {
    private WindInterstitialAdListener listener;

    public WindInterstitialAd(WindInterstitialAdRequest request) {
        super(request.placementId);
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        request();
    }

    @Override
    protected void filled() {
        listener.onInterstitialAdLoadSuccess(placementId);
    }

    @Override
    protected void failed(WindAdError error) {
        listener.onInterstitialAdLoadError(error, placementId);
    }

    public boolean show(HashMap<String, String> options) {
        boolean shown = playFullScreen("interstitial", () -> listener.onInterstitialAdShow(placementId),
                () -> listener.onInterstitialAdClicked(placementId), () -> listener.onInterstitialAdClosed(placementId),
                () -> listener.onInterstitialAdPlayEnd(placementId));
        if (!shown) listener.onInterstitialAdShowError(WindAdError.ERROR_AD_NOT_READY, placementId);
        return shown;
    }
}
