// Stand-in for the Baidu Mobads SDK's reward video ad: the SDK is a closed ad service these machines cannot have.
// show() plays over the activity the ad was created with; its "video" child ends the video and grants the reward.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class RewardVideoAd extends StubAd {
    private final RewardVideoAdListener listener;
    private boolean played;

    public RewardVideoAd(Context context, String posId, RewardVideoAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public void load() {
        load(() -> {
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        }, () -> listener.onAdFailed(String.valueOf(NO_AD)));
    }

    public void show() {
        Activity activity = (Activity) context;
        activity.addContentView(view(activity, listener::onAdShow, listener::onAdClick, () -> listener.onAdClose(played ? 1f : 0f), () -> {
            played = true;
            listener.playCompletion();
            listener.onRewardVerify(true);
        }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdFailed(String reason);

        void onAdShow();

        void onAdClick();

        void onAdSkip(float progress);

        void onAdClose(float progress);

        void playCompletion();

        void onRewardVerify(boolean verified);
    }
}
