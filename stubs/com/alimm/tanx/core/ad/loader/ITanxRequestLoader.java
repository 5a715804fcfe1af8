package com.alimm.tanx.core.ad.loader;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.List;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): requests self-rendered feed ads and takes bid results. */
public interface ITanxRequestLoader {
    <T extends ITanxAd> void request(TanxAdSlot slot, ITanxRequestListener<T> listener);

    <T extends ITanxAd> void biddingResult(List<T> ads, OnBiddingListener<T> listener);

    interface ITanxRequestListener<T extends ITanxAd> {
        void onSuccess(List<T> ads);

        void onError(TanxError error);

        void onTimeOut();
    }

    interface OnBiddingListener<T extends ITanxAd> {
        void onResult(List<T> ads);
    }
}
