package com.kc.openset.ad.base.bridge.video;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): a short video item as an adapter reports it. */
public class VideoContentItemBridge {
    boolean ad;
    String id;
    int position;

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
