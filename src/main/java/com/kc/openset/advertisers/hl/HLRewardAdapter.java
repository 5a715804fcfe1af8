/*
 * Wraps a Hailiang rewarded video ad in the base reward bridge: toLoadAd sends a request built by
 * createAndSetAdLoadListener, whose callback stores the IMultiAdObject in mRewardVideoAd, and
 * toShowAd plays it with a listener that forwards each playback event to a base class hook. ECPM,
 * usability and bid results are read from and reported to that same object, and destroyAd drops
 * the reference, after which those methods take their not-loaded branches.
 */
package com.kc.openset.advertisers.hl;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;
import com.hailiang.advlib.core.IMultiAdRequest;
import com.kc.openset.ad.base.bridge.BaseRewardBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;

/**
 * 海量SDK激励视频广告
 */
public class HLRewardAdapter extends BaseRewardBridge {
    private static final String TAG = "HLRewardAdapter";
    private static final String FRONT = "HL";  // 本地ecpm加密解密的前缀。唯一标识

    /**
     * 厂商Key
     */
    private static final String ADVERTISERS = "hailiang";

    /**
     * Set only by a non-null load result and cleared by destroyAd; every method that reads it
     * except toShowAd checks it for null first.
     */
    private IMultiAdObject mRewardVideoAd;

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * 根据广告位id请求广告
     */
    @Override
    public void toLoadAd() {

        IMultiAdRequest multiAdRequest = AiClkAdManager.getInstance().createAdRequest();
        // A missing request object is reported as a load failure with its own code instead of
        // being used.
        if (null != multiAdRequest) {
            multiAdRequest.invokeADV(createAndSetAdLoadListener());
        } else {
            doAdLoadFailed(String.valueOf(70015), "广告加载失败，multiAdRequest为null");
        }

    }

    /**
     * 激励视频广告的展示
     */
    @Override
    public void toShowAd(final Activity activity) {
        // Needs a prior successful load, since the ad object is used directly.
        mRewardVideoAd.showRewardVideo(activity, getRewardVideoListener());
    }

    /**
     * @return false
     */
    @Override
    public boolean isLoadByActivity() {
        return false;
    }


    /**
     * 竞败上报
     * @param winAdData
     * @param isLoadFail true:广告加载未结束。如：广告在加载的时候销毁；请求频繁被拒绝。false:广告加载结束时
     */
    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        // A loss while loading is not reported; with no ad held an error is logged; otherwise the
        // reason is BID_FAIL while isUsable() holds and CACHE_TIMEOUT after the cache window has
        // passed.
        if (isLoadFail) {
            return; // 加载期间只做竞价，不上报
        }

        // 对象为空属于异常情况，就不上报了，生命周期可能比较短
        if (null == this.mRewardVideoAd) {
            LogUtilsBridge.writeD(getLogTag(), "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mRewardVideoAd=" + this.mRewardVideoAd, getErrorTypeOther());
            return;
        }

        int winPrice = winAdData.getPrice(); // 竞胜广告的价格
        String lossReason; // 竞败原因
        if (isUsable()) {
            lossReason = HLADNID.Reason.BID_FAIL;
        } else {
            lossReason = HLADNID.Reason.CACHE_TIMEOUT;
        }
        // 正常上报

        String winBidder = HLADNID.getWinBidder(winAdData.getAdvertisers());
        mRewardVideoAd.lossNotice(winPrice, lossReason, winBidder);
        doBidFail(HLInItAdapter.getBidFailExtraInfo(winPrice,lossReason, winBidder));
        LogUtilsBridge.writeD(getLogTag(), "竞败上报成功 海量价格:" + getEcpm() + "  竞胜信息:" + winAdData + " isLoadFail:" + isLoadFail);
    }

    /**
     * 竞价成功上报
     * @param lossAdData
     */
    @Override
    public void bidSuccess(LossAdData lossAdData) {
        // 对象为空属于异常情况，就不上报了，生命周期可能比较短
        if (null != this.mRewardVideoAd) {
            // 上报二价
            int secondPrice = BaseConfig.getSecondPrice(getPrice());
            // Reports the second price that BaseConfig derives from getPrice(), not this ad's
            // ECPM.
            mRewardVideoAd.winNotice(secondPrice);
            doBidSuccess(HLInItAdapter.getBidSuccessExtraInfo(secondPrice));
            LogUtilsBridge.writeD(getLogTag(), "竞胜上报成功 海量价格:" + getEcpm() + " 上报二价:" + secondPrice);
        } else {
            LogUtilsBridge.writeD(getLogTag(), "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70016), " mRewardVideoAd=" + this.mRewardVideoAd, getErrorTypeOther());
        }
    }

    /**
     * 广告对象置空
     */
    @Override
    public void destroyAd() {
        // Only the reference is dropped; no SDK call is made here.
        mRewardVideoAd = null;
    }

    @Override
    public int getEcpm() {
        if (null != mRewardVideoAd) {
            return mRewardVideoAd.getECPM();
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    /**
     * Requires a held ad and an age, measured against elapsedRealtime(), below the default cache
     * time.
     */
    @Override
    public boolean isUsable() {
        return (null != this.mRewardVideoAd) && ((SystemClock.elapsedRealtime() - getStartCacheTime()) < getDefaultCacheTime());
    }

    @Override
    public String getParentAdId() {
        if (null != this.mRewardVideoAd) {
            return this.mRewardVideoAd.getRequestId();
        }
        return "hl_reward";
    }

    /**
     * 创建广告的监听
     */
    private AdRequestParam createAndSetAdLoadListener() {
        AdRequestParam requestParam = new AdRequestParam.Builder()
                .adslotID(getPosId()) // 聚合广告位的ID
                .adType(4)    /* 激励视频广告类型 */
                .adLoadListener(new AdRequestParam.ADLoadListener() {
            @Override
            public void onAdFailed(String s) {
                // The SDK's failure message is turned into an error code by HLInItAdapter and is
                // also passed on as the message.
                doAdLoadFailed(HLInItAdapter.getErrorCode(s), s);
            }

            @Override
            public void onADLoaded(IMultiAdObject adModel) {
                if (adModel != null) {
                    mRewardVideoAd = adModel;
                    doAdLoadSuccess();
                } else {
                    doAdLoadFailed(String.valueOf(70020), "广告加载成功，但是返回的广告对象为null");
                }

            }
        })
                .build();
        return requestParam;
    }

    /**
     * 广告状态的监听
     */
    private AdRequestParam.ADRewardVideoListener getRewardVideoListener() {

        return new AdRequestParam.ADRewardVideoListener() {
            @Override
            public void onVideoComplete(Bundle bundle) {
                doAdVideoEnd();
            }

            @Override
            public void onVideoError(Bundle bundle) {

                // Video errors are reported with a fixed code; the Bundle is not read.
                doAdShowFail(String.valueOf(70031));
            }

            @Override
            public void onAdShow(Bundle bundle) {
                doAdImp();
            }

            @Override
            public void onAdClose(Bundle bundle) {
                doAdClose();
            }

            @Override
            public void onAdClick(Bundle bundle) {
                doAdClick();
            }

            @Override
            public void onReward(Bundle bundle) {
                doAdReward();
            }

            @Override
            public void onSkippedVideo(Bundle bundle) {
                doAdSkip();
            }

        };
    }
}
