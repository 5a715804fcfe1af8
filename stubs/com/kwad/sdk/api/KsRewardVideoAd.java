// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a closed ad service with live ad servers that these machines cannot have.
// Reward video: the video played to its end verifies the reward.
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

import java.util.Map;

public class KsRewardVideoAd extends KsBaseAd {
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(KsScene scene) {
        super(scene);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        View v = adView(activity, () -> listener.onAdClicked(), () -> listener.onPageDismiss(), () -> {
            listener.onRewardVerify();
            listener.onVideoPlayEnd();
        });
        onShown(v, () -> listener.onVideoPlayStart());
        showFullScreen(activity, v);
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int what, int extra);

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();

        void onRewardVerify(Map<String, Object> extra);

        void onRewardStepVerify(int taskType, int step);

        void onExtraRewardVerify(int type);
    }
}
