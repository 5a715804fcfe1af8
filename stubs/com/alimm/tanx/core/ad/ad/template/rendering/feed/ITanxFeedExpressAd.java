package com.alimm.tanx.core.ad.ad.template.rendering.feed;

import android.content.Context;
import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): a feed ad the SDK renders. */
public interface ITanxFeedExpressAd extends ITanxAd {
    void setOnFeedAdListener(OnFeedAdListener listener);

    View getAdView(Context context);

    interface OnFeedAdListener {
        void onAdShow(ITanxAd ad);

        void onClick(ITanxAd ad);

        void onAdClose(ITanxAd ad);

        void onError(String msg);
    }
}
