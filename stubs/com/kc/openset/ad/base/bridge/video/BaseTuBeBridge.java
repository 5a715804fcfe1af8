package com.kc.openset.ad.base.bridge.video;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): base of the short-drama ("tube") adapter; doTask asks the app for an unlock. */
public abstract class BaseTuBeBridge extends BaseVideoContentBridge {
    public abstract void onTaskFinish();

    public abstract void onTaskError(String msg);

    public int getFreeEpisodeCount() {
        return listener == null ? 0 : listener.getFreeEpisodeCount();
    }

    public int getUnlockEpisodeCount() {
        return listener == null ? 0 : listener.getUnlockEpisodeCount();
    }

    public void doTask() {
        if (listener != null) listener.doTask();
    }
}
