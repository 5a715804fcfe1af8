package com.alimm.tanx.core.ad.ad.template.rendering.splash;

import android.content.Context;
import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.request.TanxError;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): a splash ad. */
public interface ITanxSplashExpressAd extends ITanxAd {
    void setOnSplashAdListener(OnSplashAdListener listener);

    View getAdView(Context context);

    interface OnSplashAdListener {
        void onAdRender(ITanxSplashExpressAd ad);

        void onAdShow();

        void onAdClicked();

        void onAdClosed();

        void onAdFinish();

        void onShowError(TanxError error);

        void onAdShake();
    }
}
