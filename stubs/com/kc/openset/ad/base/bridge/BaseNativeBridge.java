package com.kc.openset.ad.base.bridge;

import android.app.Activity;
import android.view.View;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): native adapters' base; the adapter hands its view to the core. */
public abstract class BaseNativeBridge extends BaseAdBridge {
    public abstract void toShowAd(Activity activity);

    public void viewLoadToShow(View view) {
        emit("viewLoadToShow", view);
    }

    public void doAdImp(View view) {
        emit("doAdImp", view);
    }

    public void doAdClick(View view) {
        emit("doAdClick", view);
    }

    public void doAdClose(View view) {
        emit("doAdClose", view);
    }

    public void doAdRenderSuccess(View view) {
        emit("doAdRenderSuccess", view);
    }

    public void doAdRenderFail(View view, String code, String msg) {
        emit("doAdRenderFail", view, code, msg);
    }
}
