package com.sigmob.windad.rewardVideo;

import java.util.Map;

/* Stand-in for the Sigmob ad SDK (com.sigmob.windad, a closed ad service that cannot be had here): a reward video request; its user is the one
 * rewarded. */
public class WindRewardAdRequest {
    final String placementId, userId;

    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
    }
}
