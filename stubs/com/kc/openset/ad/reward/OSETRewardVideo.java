package com.kc.openset.ad.reward;

import android.app.Activity;

import com.kc.openset.ad.OSETAd;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.ad.listener.OSETRewardListener;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): the app's reward video: drives a reward
 * adapter through {@link OSETAd} and turns its callbacks into the reward listener's. */
public class OSETRewardVideo {
    private static final OSETRewardVideo INSTANCE = new OSETRewardVideo();
    private String userId, posId;

    public static OSETRewardVideo getInstance() {
        return INSTANCE;
    }

    public OSETRewardVideo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public OSETRewardVideo setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public void showAd(Activity activity, OSETRewardListener l) {
        String pos = posId;
        new OSETAd(activity, AdapterType.ADAPTER_TYPE_REWARD, pos, (advertisers, name, args) -> {
            switch (name) {
                case "onError":
                case "doAdLoadFailed":
                case "doAdShowFail":
                    l.onError(args[0], args.length > 1 ? args[1] : "");
                    break;
                case "doAdImp":
                    l.onShow(pos);
                    break;
                case "doAdClick":
                    l.onClick();
                    break;
                case "doAdVideoStart":
                    l.onVideoStart();
                    break;
                case "doAdVideoEnd":
                    l.onVideoEnd(pos);
                    break;
                case "doAdReward":
                    l.onReward(pos, 0);
                    break;
                case "doAdClose":
                    l.onClose(pos);
                    break;
            }
        }).setUserId(userId).load();
    }
}
