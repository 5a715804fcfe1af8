package com.kc.openset.ad.base.video;

import androidx.fragment.app.Fragment;

import com.kc.openset.bean.VideoContentItem;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): what a video content load reports to its owner. */
public interface VideoContentStatusListener {
    void onLoadSuccess(Fragment fragment);

    void onLoadFail(String code, String msg);

    int getFreeEpisodeCount();

    int getUnlockEpisodeCount();

    void doTask();

    void doVideoStart(VideoContentItem item);

    void doVideoPaused(VideoContentItem item);

    void doVideoResume(VideoContentItem item);

    void doVideoCompleted(VideoContentItem item);

    void doVideoError(VideoContentItem item, String code, String msg);
}
