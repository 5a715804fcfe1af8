package com.alimm.tanx.core.ad.listener;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.feed.ITanxFeedExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.List;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): loads template (express) ads. */
public interface ITanxAdLoader extends ITanxRequestLoader {
    void loadSplashAd(TanxAdSlot slot, OnAdLoadListener<ITanxSplashExpressAd> listener);

    void loadTableScreenAd(TanxAdSlot slot, OnAdLoadListener<ITanxTableScreenExpressAd> listener);

    void loadFeedAd(TanxAdSlot slot, OnAdLoadListener<ITanxFeedExpressAd> listener);

    void loadRewardAd(TanxAdSlot slot, OnRewardAdLoadListener<ITanxRewardExpressAd> listener);

    void destroy();

    interface OnAdLoadListener<T extends ITanxAd> {
        void onLoaded(List<T> ads);

        void onError(TanxError error);

        void onTimeOut();
    }

    interface OnRewardAdLoadListener<T extends ITanxAd> extends OnAdLoadListener<T> {
        void onRewardVideoCached(T ad);
    }
}
