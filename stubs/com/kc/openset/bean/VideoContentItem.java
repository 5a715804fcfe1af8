package com.kc.openset.bean;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): a short video item reported to the app. */
public class VideoContentItem {
    public boolean ad;
    public String id;
    public int position;

    @Override
    public String toString() {
        return "VideoContentItem{id=" + id + ", position=" + position + ", ad=" + ad + "}";
    }
}
