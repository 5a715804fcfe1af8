package com.kc.openset.ad.base.bridge.video;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): base of the video content (feed) adapters. */
public abstract class BaseVideoContentBridge extends VideoContentBridge {
}
