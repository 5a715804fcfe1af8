package com.kc.openset.ad.base.bridge;

import android.app.Activity;

import com.kc.openset.bean.Orientation;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): full adapters' base. */
public abstract class BaseFullBridge extends BaseAdBridge {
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
}
