package com.alimm.tanx.core.ad.ad.template.rendering.table.screen;

import android.app.Activity;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): an interstitial (table screen) ad. */
public interface ITanxTableScreenExpressAd extends ITanxAd {
    void setOnTableScreenAdListener(OnTableScreenAdListener listener);

    void showAd(Activity activity);

    interface OnTableScreenAdListener {
        void onAdShow(ITanxAd ad);

        void onAdClicked(TanxAdView view, ITanxAd ad);

        void onAdClose();

        void onError(TanxError error);

        void onAdShake();
    }
}
