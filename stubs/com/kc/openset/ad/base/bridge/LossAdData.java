package com.kc.openset.ad.base.bridge;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): the best losing bid, told to the winner. */
public class LossAdData {
    private final String advertisers;
    private final int price;
    private final boolean bidding;

    public LossAdData(String advertisers, int price, boolean bidding) {
        this.advertisers = advertisers;
        this.price = price;
        this.bidding = bidding;
    }

    public String getAdvertisers() {
        return advertisers;
    }

    public int getPrice() {
        return price;
    }

    public boolean isBidding() {
        return bidding;
    }

    @Override
    public String toString() {
        return "LossAdData{advertisers=" + advertisers + ", price=" + price + ", bidding=" + bidding + "}";
    }
}
