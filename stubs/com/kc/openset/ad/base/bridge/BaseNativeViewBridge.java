package com.kc.openset.ad.base.bridge;

import android.app.Activity;
import android.view.View;

import com.kc.openset.ad.NativeViewConfig;
import com.kc.openset.ad.base.ViewHolderManager;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): nativeview adapters' base; the adapter hands its view to the core. */
public abstract class BaseNativeViewBridge extends BaseAdBridge {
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

    private NativeViewConfig nativeViewConfig;

    /** Core: the layout the app gave for self-rendered ads (null: the core's default). */
    public void setNativeViewConfig(NativeViewConfig config) {
        nativeViewConfig = config;
    }

    public NativeViewConfig getNativeViewConfig() {
        return nativeViewConfig != null ? nativeViewConfig : NativeViewConfig.defaultConfig();
    }

    public ViewHolderManager.ViewHolder getViewHolder(Activity activity) {
        return ViewHolderManager.getInstance().getViewHolder(activity, getNativeViewConfig());
    }
}
