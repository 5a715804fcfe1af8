package com.kc.openset.ad.base.bridge;

import android.app.Activity;
import android.view.ViewGroup;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): splash adapters' base. */
public abstract class BaseSplashBridge extends BaseAdBridge {
    public abstract void toShowAd(Activity activity, ViewGroup container);

    public boolean isDealWithByAdvertisers() {
        return false;
    }

    public boolean isBindActivityLifeCycle() {
        return false;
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
}
