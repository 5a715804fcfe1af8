package com.kc.openset.ad.base.bridge;

import android.app.Activity;
import android.view.View;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): drawnative adapters' base; the adapter hands its view to the core. */
public abstract class BaseDrawNativeBridge extends BaseAdBridge {
    public abstract void toShowAd(Activity activity);

    public void drawNativeLoadToShow(View view) {
        emit("drawNativeLoadToShow", view);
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

    public void doAdVideoStart(View view) {
        emit("doAdVideoStart", view);
    }

    public void doAdVideoPause(View view) {
        emit("doAdVideoPause", view);
    }

    public void doAdVideoContinuePlay(View view) {
        emit("doAdVideoContinuePlay", view);
    }

    public void doAdVideoComplete(View view) {
        emit("doAdVideoComplete", view);
    }
}
