package com.kc.openset.ad;

import java.util.Queue;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): one layer of the ad config (the entries that compete together). */
public class AdSortInfoBean {
    private final Queue<AdSortBean> sortBeans;

    public AdSortInfoBean(Queue<AdSortBean> sortBeans) {
        this.sortBeans = sortBeans;
    }

    public Queue<AdSortBean> getSortBeans() {
        return sortBeans;
    }
}
