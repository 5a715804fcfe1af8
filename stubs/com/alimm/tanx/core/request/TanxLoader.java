/*
 * Every load method and request() go through answer(), which posts one task to the main looper, so
 * no callback fires during the call itself, and a destroy() before that task runs means no
 * listener is called at all. The reward load calls onRewardVideoCached for each ad right after
 * onLoaded, while biddingResult answers at once.
 */
package com.alimm.tanx.core.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.feed.ITanxFeedExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.ui.TanxSdk;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): the loader behind both managers.
 * Requests are answered on the main looper with adCount ads built from the slot; a pid starting with "nofill" gets
 * the SDK's no-ad error. Bid results are recorded in TanxSdk.NOTICES. */
public class TanxLoader implements ITanxAdLoader {
    static final int NO_AD = 20001;
    final Context context;
    private boolean destroyed;

    public TanxLoader(Context context) {
        this.context = context;
    }

    private interface Answer<T> {
        void loaded(List<T> ads);
    }

    @SuppressWarnings("unchecked")
    private <T> void answer(TanxAdSlot slot, Answer<T> ok, OnAdLoadListener<?> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (slot.pid.startsWith("nofill")) {
                failed.onError(new TanxError(NO_AD, "no ad fill"));
                return;
            }
            List<T> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) ads.add((T) new TanxAd(slot));
            ok.loaded(ads);
        });
    }

    @Override
    public <T extends ITanxAd> void request(TanxAdSlot slot, ITanxRequestListener<T> listener) {
        answer(slot, listener::onSuccess, new OnAdLoadListener<T>() {
            public void onLoaded(List<T> ads) {
            }

            public void onError(TanxError error) {
                listener.onError(error);
            }

            public void onTimeOut() {
                listener.onTimeOut();
            }
        });
    }

    @Override
    public <T extends ITanxAd> void biddingResult(List<T> ads, OnBiddingListener<T> listener) {
        for (T ad : ads) {
            TanxSdk.NOTICES.add((ad.getBiddingInfo().isBidResult() ? "win " : "loss ") + ad.getRequestId() + " "
                    + ad.getBiddingInfo().getWinPrice() + " " + ad.getBiddingInfo().getAdPrice());
        }
        listener.onResult(ads);
    }

    public void loadSplashAd(TanxAdSlot slot, OnAdLoadListener<ITanxSplashExpressAd> l) {
        answer(slot, l::onLoaded, l);
    }

    public void loadTableScreenAd(TanxAdSlot slot, OnAdLoadListener<ITanxTableScreenExpressAd> l) {
        answer(slot, l::onLoaded, l);
    }

    public void loadFeedAd(TanxAdSlot slot, OnAdLoadListener<ITanxFeedExpressAd> l) {
        answer(slot, l::onLoaded, l);
    }

    public void loadRewardAd(TanxAdSlot slot, OnRewardAdLoadListener<ITanxRewardExpressAd> l) {
        this.<ITanxRewardExpressAd>answer(slot, ads -> {
            l.onLoaded(ads);
            for (ITanxRewardExpressAd ad : ads) l.onRewardVideoCached(ad);
        }, l);
    }

    public void destroy() {
        destroyed = true;
    }
}
