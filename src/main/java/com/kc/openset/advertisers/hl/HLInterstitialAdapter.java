/*
 * Loads and shows one Hailiang interstitial through the base bridge's callbacks. toLoadAd requests
 * an ad for the position id and keeps it in mInterstitialAd, which the methods below all use.
 * toShowAd shows it, bidFail and bidSuccess send loss or win notices on it, getEcpm reads its
 * price, isUsable checks its cache window, and destroyAd releases it. A missing object is reported
 * through requestErrorLogUpLoad with its own code instead of being thrown.
 */
package com.kc.openset.advertisers.hl;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;
import com.hailiang.advlib.core.IMultiAdRequest;
import com.kc.openset.ad.base.bridge.BaseInterstitialBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;

/**
 * 海量插屏广告适配器（竖版和横版）
 */
public class HLInterstitialAdapter extends BaseInterstitialBridge {
    private static final String TAG = "HLInterstitialAdapter";

    private IMultiAdObject mInterstitialAd;

    @Override
    public String getAdvertisers() {
        return HLConfig.ADVERTISERS;
    }

    @Override
    public String getAdFront() {
        return HLConfig.FRONT;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void toLoadAd() {
        IMultiAdRequest multiAdRequest = AiClkAdManager.getInstance().createAdRequest();
        // A null request ends the load as failed with code 70015.
        if (null == multiAdRequest) {
            doAdLoadFailed(String.valueOf(70015), "广告加载失败，multiAdRequest为null");
            return;
        }
        multiAdRequest.invokeADV(new AdRequestParam.Builder()
                .adslotID(getPosId())
                .adType(2) /* 插屏广告类型 */
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject adModel) {
                        // A success callback with no ad object becomes a load failure with code
                        // 70020, so mInterstitialAd is only ever set to a real ad.
                        if (adModel == null) {
                            doAdLoadFailed(String.valueOf(70020), "广告加载成功，但是返回的广告对象为null");
                            return;
                        }
                        mInterstitialAd = adModel;
                        doAdLoadSuccess();
                    }

                    @Override
                    public void onAdFailed(String s) {
                        // getErrorCode pulls the code out of the SDK message; the full message
                        // goes along as text.
                        doAdLoadFailed(HLInItAdapter.getErrorCode(s), s);
                    }
                }).build());
    }

    @Override
    public void toShowAd(Activity activity) {
        // Needs a loaded ad; the SDK's show, click and close events go to the matching base
        // callbacks.
        mInterstitialAd.showInteractionAd(activity, new AdRequestParam.ADInteractionListener() {
            @Override
            public void onAdShow(Bundle bundle) {
                doAdImp();
            }

            @Override
            public void onAdClick(Bundle bundle) {
                doAdClick();
            }

            @Override
            public void onAdClose(Bundle bundle) {
                doAdClose();
            }
        });
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        // An ad that failed to load has nothing to notify, so no loss notice is sent.
        if (isLoadFail) {
            return;
        }
        if (null == mInterstitialAd) {
            LogUtilsBridge.writeD(TAG, "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mInterstitialAd=" + mInterstitialAd, getErrorTypeOther());
            return;
        }
        int winPrice = winAdData.getPrice();
        // An ad still inside its cache window lost on price; one past the window is reported as a
        // cache timeout.
        String reason = isUsable() ? HLADNID.Reason.BID_FAIL : HLADNID.Reason.CACHE_TIMEOUT;
        String winBidder = HLADNID.getWinBidder(winAdData.getAdvertisers());
        mInterstitialAd.lossNotice(winPrice, reason, winBidder);
        doBidFail(HLInItAdapter.getBidFailExtraInfo(winPrice, reason, winBidder));
        LogUtilsBridge.writeD(TAG, "竞败上报成功 海量价格:" + getEcpm() + "  竞胜信息:" + winAdData);
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (null == mInterstitialAd) {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70016), " mInterstitialAd=" + mInterstitialAd, getErrorTypeOther());
            return;
        }
        // The win notice carries the second price that BaseConfig derives from this ad's price,
        // not the ad's own eCPM.
        int secondPrice = BaseConfig.getSecondPrice(getPrice());
        mInterstitialAd.winNotice(secondPrice);
        doBidSuccess(HLInItAdapter.getBidSuccessExtraInfo(secondPrice));
        LogUtilsBridge.writeD(TAG, "竞胜上报成功 海量价格:" + getEcpm() + " 上报二价:" + secondPrice);
    }

    @Override
    public void destroyAd() {
        if (null != mInterstitialAd) {
            mInterstitialAd.destroy();
            // Cleared after destroy, so getEcpm, isUsable and the bid reports treat the ad as
            // gone.
            mInterstitialAd = null;
        }
    }

    @Override
    public int getEcpm() {
        if (null != mInterstitialAd) {
            return mInterstitialAd.getECPM();
        }
        requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
        // With no ad, an error with code 70043 is uploaded and the base bridge's default bid price
        // is returned.
        return getAdObjIsNullBidDefaultPrice();
    }

    @Override
    public boolean isUsable() {
        // For example, caching that began at 1,000 ms, a current time of 5,000 ms and a 3,000 ms
        // limit give 4,000, which is not below 3,000, so false.
        return null != mInterstitialAd && SystemClock.elapsedRealtime() - getStartCacheTime() < getDefaultCacheTime();
    }

    @Override
    public String getParentAdId() {
        // Returns the SDK request id while an ad is held, otherwise a fixed fallback id.
        return null != mInterstitialAd ? mInterstitialAd.getRequestId() : "hl_interstitial";
    }
}
