package com.kc.openset.ad;

import java.util.Queue;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): the ad config answered for a posId. */
public class AdListResponse {
    private final Queue<AdSortInfoBean> adSortInfoBeans;

    public AdListResponse(Queue<AdSortInfoBean> adSortInfoBeans) {
        this.adSortInfoBeans = adSortInfoBeans;
    }

    public Queue<AdSortInfoBean> getAdSortInfoBeans() {
        return adSortInfoBeans;
    }
}
