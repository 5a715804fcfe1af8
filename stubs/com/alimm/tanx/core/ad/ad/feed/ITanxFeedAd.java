package com.alimm.tanx.core.ad.ad.feed;

import android.content.Context;
import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.view.TanxAdView;

import java.util.List;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): a self-rendered feed ad. */
public interface ITanxFeedAd extends ITanxAd {
    ITanxVideoView getITanxVideoView(Context context);

    void bindFeedAdView(TanxAdView container, List<View> clickViews, View closeView, ITanxFeedInteractionListener listener);
}
