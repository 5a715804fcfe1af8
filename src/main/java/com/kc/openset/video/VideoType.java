/*
 * Serializable set of feed kinds: recommend, popular, discover and two tube variants.
 */
package com.kc.openset.video;

import java.io.Serializable;

/**
 * 视频类型
 */
public enum VideoType implements Serializable {

    /**
     * 推荐
     */
    RECOMMEND,
    /**
     * 热点
     */
    POPULAR,
    /**
     * 发现
     */
    DISCOVER,
    TUBE1,
    TUBE2
}
