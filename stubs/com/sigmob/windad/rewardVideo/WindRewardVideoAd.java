package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindBaseAd;

import java.util.HashMap;

/* Stand-in for the Sigmob ad SDK (com.sigmob.windad, a closed ad service that cannot be had here): a reward video, played over the activity
 * on screen; its "video" view plays it to the end, which earns the request's user the reward. */
public class WindRewardVideoAd extends WindBaseAd {
    private final WindRewardAdRequest request;
    private WindRewardVideoAdListener listener;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        super(request.placementId);
        this.request = request;
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        request();
    }

    @Override
    protected void filled() {
        listener.onRewardAdPreLoadSuccess(placementId);
        listener.onRewardAdLoadSuccess(placementId);
    }

    @Override
    protected void failed(WindAdError error) {
        listener.onRewardAdLoadError(error, placementId);
    }

    public boolean show(HashMap<String, String> options) {
        boolean shown = playFullScreen("reward", () -> listener.onRewardAdPlayStart(placementId), () -> listener.onRewardAdClicked(placementId),
                () -> listener.onRewardAdClosed(placementId), () -> {
                    listener.onRewardAdPlayEnd(placementId);
                    listener.onRewardAdRewarded(new WindRewardInfo(true, request.userId), placementId);
                });
        if (!shown) listener.onRewardAdPlayError(WindAdError.ERROR_AD_NOT_READY, placementId);
        return shown;
    }
}
