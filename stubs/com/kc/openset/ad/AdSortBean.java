package com.kc.openset.ad;

import com.kc.openset.ad.config.AdapterType;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): one network entry of the ad config: who serves a posId, with which adapter type, at what price. */
public class AdSortBean {
    private final String advertisers, posId;
    private final AdapterType adapterType;
    private final int price;

    public AdSortBean(String advertisers, AdapterType adapterType, String posId, int price) {
        this.advertisers = advertisers;
        this.adapterType = adapterType;
        this.posId = posId;
        this.price = price;
    }

    public String getAdvertisers() {
        return advertisers;
    }

    public AdapterType getAdapterType() {
        return adapterType;
    }

    public String getPosId() {
        return posId;
    }

    public int getPrice() {
        return price;
    }
}
