package com.kc.openset.ad.base.video;

import com.kc.openset.ad.AdSortBean;
import com.kc.openset.ad.base.bridge.video.BaseTuBeBridge;
import com.kc.openset.ad.base.bridge.video.VideoContentBridge;
import com.kc.openset.ad.config.AdType;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): loads one video content adapter and passes unlocks to it. */
public class VideoContentLoad {
    private VideoContentStatusListener listener;
    private VideoContentBridge bridge;
    private AdType adType;

    public void setStatusListener(VideoContentStatusListener listener) {
        this.listener = listener;
    }

    public void init(AdSortBean bean, VideoContentBridge bridge) {
        this.bridge = bridge;
        bridge.bindCore(bean.getPosId(), listener);
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    public void load() {
        bridge.loadVideoContent();
    }

    public void unlock() {
        if (bridge instanceof BaseTuBeBridge) ((BaseTuBeBridge) bridge).onTaskFinish();
    }

    public void destroy() {
        if (bridge != null) bridge.destroy();
        bridge = null;
    }

    public boolean isReady() {
        return bridge != null && bridge.isLoaded();
    }
}
