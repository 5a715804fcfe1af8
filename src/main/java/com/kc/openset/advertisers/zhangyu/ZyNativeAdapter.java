/*
 * Loads an Octopus native ad and lets the SDK render it into a FrameLayout that this adapter
 * creates at show time. The load listener keeps the NativeAdResponse. toShowAd wraps a new
 * FrameLayout in a WeakReference, binds the response to it, and passes it to viewLoadToShow. The
 * event callbacks read the container back through that reference, so they pass null once destroyAd
 * clears it or the view is collected. Pricing, bidding and the request id all go through the
 * NativeAd.
 */
package com.kc.openset.advertisers.zhangyu;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kc.openset.ad.base.bridge.BaseNativeBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.octopus.ad.NativeAd;
import com.octopus.ad.NativeAdListener;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.Octopus;
import com.octopus.ad.internal.nativead.NativeAdEventListener;

import java.lang.ref.WeakReference;

/**
 * 章鱼信息流广告适配器
 */
public class ZyNativeAdapter extends BaseNativeBridge {

    private NativeAd nativeAd;
    /**
     * Set only by a non-null onAdLoaded result. toShowAd reads it without a null check, so showing
     * must follow a successful load.
     */
    private NativeAdResponse nativeAdResponse;
    /**
     * Held through a WeakReference so this adapter does not keep the shown view reachable. A new
     * one replaces it on each show, and destroyAd sets it to null.
     */
    private WeakReference<ViewGroup> container;

    @Override
    public void toLoadAd() {
        // The base timeout is applied through the static Octopus setter before the request is
        // created.
        Octopus.setTimeout(getDefaultLoadTimeout());
        nativeAd = new NativeAd(getContext(), getPosId(), createAdListener());
        nativeAd.openAdInNativeBrowser(true);
        nativeAd.loadAd();
    }

    private NativeAdListener createAdListener() {
        return new NativeAdListener() {


            @Override
            public void onAdFailed(int i) {
                doAdLoadFailed(String.valueOf(i), "\u7ae0\u9c7c\u4fe1\u606f\u6d41\u5e7f\u544a\u52a0\u8f7d\u5931\u8d25!");
            }

            @Override
            public void onAdLoaded(NativeAdResponse nativeAdResponse) {
                if (nativeAdResponse == null) {
                    // A null response becomes a load failure with code 70020, so success is only
                    // reported after a response is stored.
                    doAdLoadFailed(String.valueOf(70020), "\u7ae0\u9c7c\u4fe1\u606f\u6d41\u5e7f\u544a\u52a0\u8f7d\u6210\u529f\uff0c\u4f46\u662f\u8fd4\u56de\u5bf9\u8c61\u4e3a\u7a7a\u3002nativeAdResponse=null!");
                    return;
                }
                // Qualified with the outer class because the listener parameter has the same name
                // as the field.
                ZyNativeAdapter.this.nativeAdResponse = nativeAdResponse;
                doAdLoadSuccess();
            }
        };
    }

    @Override
    public void toShowAd(Activity activity) {
        // A fresh container on each show, matching its parent's width and wrapping its content
        // height.
        FrameLayout frameLayout = new FrameLayout(activity);
        container = new WeakReference<>(frameLayout);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // bindView lets the SDK fill the frame itself, instead of using a layout inflated by this
        // adapter. Binding happens before the frame is passed to viewLoadToShow.
        nativeAdResponse.bindView(frameLayout, createEventListener());
        viewLoadToShow(frameLayout);
    }

    private NativeAdEventListener createEventListener() {
        return new NativeAdEventListener() {

            @Override
            public void onADExposed() {
                // A null reference after destroyAd and a collected view both hand null to the base
                // callback.
                doAdImp(container == null ? null : container.get());
            }


            @Override
            public void onAdClick() {
                doAdClick(container == null ? null : container.get());
            }

            @Override
            public void onAdRenderFailed(int errorCode) {
                // A render failure is reported through doAdRenderFail with the container and the
                // SDK error code.
                doAdRenderFail(container == null ? null : container.get(), String.valueOf(errorCode), "\u7ae0\u9c7c\u4fe1\u606f\u6d41\u5e7f\u544a\u6e32\u67d3\u5931\u8d25!");
            }

            @Override
            public void onAdClose() {
                doAdClose(container == null ? null : container.get());
            }

        };
    }


    @Override
    public String getAdFront() {
        return "ZY";
    }

    @Override
    public String getAdvertisers() {
        return "zhangyu";
    }

    /**
     * 获取广告价格
     *
     * @return int
     */
    @Override
    public int getEcpm() {
        if (nativeAd != null) {
            // With no ad object, an error is uploaded with code 70043 and the base default price
            // is returned.
            return nativeAd.getPrice();
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "\u4ef7\u683c\u83b7\u53d6\u5f02\u5e38\uff0c\u5e7f\u544a\u5bf9\u8c61\u4e3a\u7a7a");
        }
        return getAdObjIsNullBidDefaultPrice();
    }

    @Override
    public boolean isUsable() {
        // True only when the request exists, the SDK reports it valid, and a response was stored.
        return nativeAd != null && nativeAd.isValid() && nativeAdResponse != null;
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public String getLogTag() {
        return "ZYNativeAdapter";
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (nativeAd != null) {
            int topPrice = getPrice();
            // The win notice carries BaseConfig.getSecondPrice applied to getPrice(), not the SDK
            // price shown in the log.
            int price = BaseConfig.getSecondPrice(topPrice);
            nativeAd.sendWinNotice(price);
            doBidSuccess();
            LogUtilsBridge.writeD(getLogTag(), "\u7ade\u80dc\u4e0a\u62a5\u6210\u529f" + " \u7ae0\u9c7c\u4ef7\u683c:" + getEcpm() + " \u4e0a\u62a5\u4e8c\u4ef7:" + price);
        } else {
            LogUtilsBridge.writeD(getLogTag(), "\u7ade\u80dc\u4e0a\u62a5\u5931\u8d25\uff0c\u5e7f\u544a\u5bf9\u8c61\u4e3a\u7a7a");
            // When the ad object is missing, only logging and an error upload with code 70016
            // happen. No notice is sent.
            requestErrorLogUpLoad(String.valueOf(70016), " mNativeAd=" + nativeAd, getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        if (nativeAd == null) {
            LogUtilsBridge.writeD(getLogTag(), "\u7ade\u8d25\u4e0a\u62a5\u5931\u8d25\uff0c\u5e7f\u544a\u5bf9\u8c61\u4e3a\u7a7a");
            requestErrorLogUpLoad(String.valueOf(70017), " mNativeAd=" + nativeAd, getErrorTypeOther());
            return;
        }
        int price = winAdData.getPrice();
        // isLoadFail=true gives "1006". Otherwise a usable ad gives "1002", and an unusable one
        // gives "1005".
        String reason = isLoadFail ? "1006" : isUsable() ? "1002" : "1005";
        String adn = winAdData.getAdvertisers();
        // The winner's advertiser name is passed through AdvertiserFrontMapper.toFrontCode before
        // the loss notice is sent.
        adn = AdvertiserFrontMapper.toFrontCode(adn);
        nativeAd.sendLossNotice(price, reason, adn);
        doBidFail();
        LogUtilsBridge.writeD(getLogTag(), "\u7ade\u8d25\u4e0a\u62a5\u6210\u529f \u7ae0\u9c7c\u4ef7\u683c:" + getEcpm() + "  \u7ade\u80dc\u4fe1\u606f:" + winAdData + " isLoadFail:" + isLoadFail);
    }

    @Override
    public void destroyAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (nativeAdResponse != null) {
            nativeAdResponse.destroy();
            nativeAdResponse = null;
        }
        // The container reference is dropped, so any later event callback reports null as its
        // view.
        container = null;
    }

    @Override
    public String getParentAdId() {
        if (nativeAd != null) {
            // Returns the SDK request id while the ad exists, otherwise the fixed fallback id.
            return nativeAd.getRequestId();
        }
        return "zy_native";
    }
}
