package com.alimm.tanx.core.ad.ad.feed;

import android.view.View;

import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): feed video events. */
public interface ITanxFeedVideoAdListener {
    void onVideoLoad(ITanxFeedAd ad);

    void onVideoAdStartPlay(ITanxFeedAd ad);

    void onVideoAdPaused(ITanxFeedAd ad);

    void onVideoComplete();

    void onProgressUpdate(long current, long duration);

    void onVideoError(TanxPlayerError error);

    void onError(TanxError error);

    View onCustomLoadingIcon();

    View onCustomPlayIcon();
}
