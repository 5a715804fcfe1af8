package com.kc.openset.ad.config;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): ad types of a config request. */
public enum AdType {
    AD_TYPE_VIDEO_CONTENT_RECOMMEND, AD_TYPE_VIDEO_CONTENT_TUBE
}
