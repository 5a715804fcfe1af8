package com.kc.openset.ad.base.bridge;

import android.app.Activity;

import com.kc.openset.bean.Orientation;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): reward adapters' base. */
public abstract class BaseRewardBridge extends BaseAdBridge {
    public abstract void toShowAd(Activity activity);

    public Orientation getOrientation() {
        return orientation();
    }

    public void doAdImp() {
        emit("doAdImp", null);
    }

    public void doAdClick() {
        emit("doAdClick", null);
    }

    public void doAdClose() {
        emit("doAdClose", null);
    }

    public void doAdSkip() {
        emit("doAdSkip", null);
    }

    public void doAdVideoStart() {
        emit("doAdVideoStart", null);
    }

    public void doAdVideoEnd() {
        emit("doAdVideoEnd", null);
    }

    public void doAdReward() {
        emit("doAdReward", null);
    }

    /** The media user id: the app's user id. */
    public String getMediaUid() {
        return getUserId();
    }

    /** Server-side reward verification info sent with the request. */
    public Map<String, Object> getADNServicesInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("userId", getUserId());
        info.put("posId", getPosId());
        return info;
    }
}
