package com.kc.openset.ad.base.bridge;

import android.app.Activity;
import android.view.View;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): banner adapters' base; the adapter hands its view to the core. */
public abstract class BaseBannerBridge extends BaseAdBridge {
    public abstract void toShowAd(Activity activity);

    public void bannerLoadToShow(View view) {
        emit("bannerLoadToShow", view);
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

    /** Corner radius of banner images, in px. */
    public int getBannerImgRadius() {
        return 0;
    }
}
