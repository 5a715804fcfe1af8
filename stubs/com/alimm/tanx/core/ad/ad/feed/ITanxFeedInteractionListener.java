package com.alimm.tanx.core.ad.ad.feed;

import com.alimm.tanx.core.ad.view.TanxAdView;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): feed ad events. */
public interface ITanxFeedInteractionListener {
    void onAdShow(ITanxFeedAd ad);

    void onAdClicked(TanxAdView view, ITanxFeedAd ad);

    void onAdDislike();

    void onAdClose();
}
