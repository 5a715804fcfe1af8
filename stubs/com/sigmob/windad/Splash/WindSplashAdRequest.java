package com.sigmob.windad.Splash;

import java.util.Map;

/* Stand-in for the Sigmob ad SDK (com.sigmob.windad, a closed ad service that cannot be had here): a splash request. */
public class WindSplashAdRequest {
    final String placementId;
    boolean disableAutoHideAd;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    /** false: the SDK takes the ad off screen when it ends. */
    public void setDisableAutoHideAd(boolean disable) {
        disableAutoHideAd = disable;
    }
}
