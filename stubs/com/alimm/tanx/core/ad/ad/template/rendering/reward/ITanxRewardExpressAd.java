package com.alimm.tanx.core.ad.ad.template.rendering.reward;

import android.app.Activity;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;

import java.util.Map;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): a reward video ad. */
public interface ITanxRewardExpressAd extends ITanxAd {
    void setOnRewardAdListener(OnRewardAdListener listener);

    void showAd(Activity activity);

    interface OnRewardAdListener {
        void onAdShow(ITanxRewardVideoAd ad);

        void onAdClicked(TanxAdView view, ITanxRewardVideoAd ad);

        void onAdClose();

        void onError(TanxError error);

        void onRewardArrived(boolean valid, int type, Map<String, Object> extra);

        void onSkippedVideo();

        void onVideoComplete();

        void onVideoError(TanxPlayerError error);
    }
}
