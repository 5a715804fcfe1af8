// Stand-in for the Baidu Mobads SDK's reward video ad: the SDK is a closed ad service these machines cannot have.
// show() plays over the Activity it was made with, else in the SDK's own page (RewardActivity); its "video" child
// ends the video and grants the reward, "close" closes the ad (and the SDK's page).
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.function.Consumer;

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
        Consumer<Activity> play = activity -> activity.addContentView(view(activity, listener::onAdShow, listener::onAdClick, () -> {
            if (activity instanceof RewardActivity) {
                activity.finish();
            }
            listener.onAdClose(played ? 1f : 0f);
        }, () -> {
            played = true;
            listener.playCompletion();
            listener.onRewardVerify(true);
        }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (context instanceof Activity) {
            play.accept((Activity) context);
        } else {
            RewardActivity.open(context, play);
        }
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
