package com.octopus.ad;

/* Stand-in for the Octopus (Zhangyu) ad SDK (com.octopus.ad, a closed ad service that cannot be had here): reward video callbacks. */
public interface RewardVideoAdListener {
    void onRewardVideoAdLoaded();

    void onRewardVideoCached(boolean cached);

    void onRewardVideoAdFailedToLoad(int code);

    void onRewardVideoAdShown();

    void onRewardVideoAdClicked();

    void onRewardVideoAdComplete();

    void onRewarded(RewardItem item);

    void onRewardVideoAdClosed();
}
