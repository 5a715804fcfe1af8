package com.alimm.tanx.core.ad.bean;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): an ad's bid: price and creative. */
public class BidInfo {
    private final long price;
    private final CreativeItem item;

    public BidInfo(long price, CreativeItem item) {
        this.price = price;
        this.item = item;
    }

    public long getBidPrice() {
        return price;
    }

    public CreativeItem getCreativeItem() {
        return item;
    }
}
