package com.sigmob.windad.rewardVideo;

/* Stand-in for the Sigmob ad SDK (com.sigmob.windad, a closed ad service that cannot be had here): the reward handed to onRewardAdRewarded. */
public class WindRewardInfo {
    private final boolean reward;
    private final String userId;

    WindRewardInfo(boolean reward, String userId) {
        this.reward = reward;
        this.userId = userId;
    }

    public boolean isReward() {
        return reward;
    }

    @Override
    public String toString() {
        return "WindRewardInfo{isReward=" + reward + ", userId=" + userId + "}";
    }
}
