package com.alimm.tanx.core.ad.ad.feed;

import android.view.View;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): a feed ad's video player. */
public interface ITanxVideoView {
    View getVideoAdView(ITanxFeedVideoAdListener listener);

    void destroy();
}
