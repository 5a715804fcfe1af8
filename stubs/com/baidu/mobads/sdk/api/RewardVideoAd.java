// Stand-in for the Baidu Mobads SDK's reward video ad: the SDK is a closed ad service these machines cannot have.
// show() plays in the SDK's own page (RewardActivity); its "video" child ends the video and grants the reward, "close"
// closes the page.
package com.baidu.mobads.sdk.api;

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
        RewardActivity.open(context, activity -> activity.addContentView(view(activity, listener::onAdShow, listener::onAdClick, () -> {
            activity.finish();
            listener.onAdClose(played ? 1f : 0f);
        }, () -> {
            played = true;
            listener.playCompletion();
            listener.onRewardVerify(true);
        }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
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
