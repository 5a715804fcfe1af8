package com.alimm.tanx.core.ad.bean;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): the auction result the app reports. */
public class TanxBiddingInfo {
    private boolean bidResult;
    private int winPrice, adPrice;

    public void setBidResult(boolean b) {
        bidResult = b;
    }

    public void setWinPrice(int p) {
        winPrice = p;
    }

    public void setAdPrice(int p) {
        adPrice = p;
    }

    public boolean isBidResult() {
        return bidResult;
    }

    public int getWinPrice() {
        return winPrice;
    }

    public int getAdPrice() {
        return adPrice;
    }
}
