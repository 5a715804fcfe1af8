package com.kc.openset.ad.base.bridge.video;

import androidx.fragment.app.Fragment;

import com.kc.openset.ad.base.video.VideoContentStatusListener;
import com.kc.openset.bean.VideoContentItem;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): the video content adapters' root, bound by VideoContentLoad. */
public abstract class VideoContentBridge {
    private String posId;
    VideoContentStatusListener listener;
    private boolean loaded;

    /** Core: the adapter's posId and the listener its callbacks go to. */
    public void bindCore(String posId, VideoContentStatusListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public abstract String getLogTag();

    public abstract String getAdvertisers();

    public abstract String getAdFront();

    public abstract int getPrice();

    public abstract String getParentAdId();

    public abstract void loadVideoContent();

    public abstract void destroy();

    public abstract boolean onBackPress();

    public String getPosId() {
        return posId;
    }

    public void doAdLoadSuccess(Fragment fragment) {
        loaded = true;
        if (listener != null) listener.onLoadSuccess(fragment);
    }

    public void doAdLoadFailed(String code, String msg) {
        if (listener != null) listener.onLoadFail(code, msg);
    }

    private static VideoContentItem item(VideoContentItemBridge b) {
        VideoContentItem item = new VideoContentItem();
        item.ad = b.ad;
        item.id = b.id;
        item.position = b.position;
        return item;
    }

    public void doVideoStart(VideoContentItemBridge b) {
        if (listener != null) listener.doVideoStart(item(b));
    }

    public void doVideoResume(VideoContentItemBridge b) {
        if (listener != null) listener.doVideoResume(item(b));
    }

    public void doVideoPaused(VideoContentItemBridge b) {
        if (listener != null) listener.doVideoPaused(item(b));
    }

    public void doVideoCompleted(VideoContentItemBridge b) {
        if (listener != null) listener.doVideoCompleted(item(b));
    }

    public void doVideoError(VideoContentItemBridge b, String code, String msg) {
        if (listener != null) listener.doVideoError(item(b), code, msg);
    }
}
