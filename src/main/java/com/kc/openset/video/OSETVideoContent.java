/*
 * Singleton entry for the short-drama tube: loadTuBe copies reward position, user id and free and
 * unlock episode counts from the caller's config into a new video-content-tube config and hands it
 * with the listener to a new VideoTubeManager.
 */
package com.kc.openset.video;

import android.app.Activity;

import com.kc.openset.ad.config.AdType;

/** Entry to the short-video content: loads the short-drama (tube) list for a posId. */
public class OSETVideoContent {
    private static final OSETVideoContent instance = new OSETVideoContent();
    private String posId;

    public static OSETVideoContent getInstance() {
        return instance;
    }

    public OSETVideoContent setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public void loadTuBe(Activity activity, VideoTubeConfig config, OSETVideoTuBeListener listener) {
        // The recommend position comes from setPosId on the shared instance, so setPosId must be
        // called before loadTuBe or it is null.
        VideoTubeConfig tube = new VideoTubeConfig.VideoTubeConfigBuilder().recommendPosId(posId)
                .adType(AdType.AD_TYPE_VIDEO_CONTENT_TUBE).rewardPosId(config.getRewardPosId()).userId(config.getUserId())
                .freeEpisodeCount(config.getFreeEpisodeCount()).unlockEpisodeCount(config.getUnlockEpisodeCount()).build();
        new VideoTubeManager(activity, tube, listener).loadVideoList();
    }
}
