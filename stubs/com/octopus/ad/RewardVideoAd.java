package com.octopus.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/* Stand-in for the Octopus (Zhangyu) ad SDK (com.octopus.ad, a closed ad service that cannot be had here): a reward video, shown over the activity;
 * its "video" view plays it to the end, which earns the reward. */
public class RewardVideoAd extends OctopusAd {
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String posId, RewardVideoAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public void loadAd() {
        request();
    }

    @Override
    void filled() {
        listener.onRewardVideoAdLoaded();
        listener.onRewardVideoCached(true);
    }

    @Override
    void failed(int code) {
        listener.onRewardVideoAdFailedToLoad(code);
    }

    public void show(Activity activity) {
        View view = adView(activity, "reward " + posId, listener::onRewardVideoAdClicked, listener::onRewardVideoAdClosed, () -> {
            listener.onRewardVideoAdComplete();
            listener.onRewarded(new RewardItem());
        });
        onShown(view, listener::onRewardVideoAdShown);
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
    }
}
