/*
 * Adapts the Hailiang splash SDK to the BaseSplashBridge lifecycle. toLoadAd sends a request built
 * by createAndSetAdLoadListener, and the load callback stores the returned ad in mSplashAd and
 * then reports success. Every later step reads that one field: price, usability, win or loss
 * notices, and showing through getSplashEventListener. destroyAd clears the field. After that, the
 * price falls back to a default and bid reports are logged as errors.
 */
package com.kc.openset.advertisers.hl;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;
import com.hailiang.advlib.core.IMultiAdRequest;
import com.kc.openset.ad.base.bridge.BaseSplashBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;

/**
 * 海量开屏广告适配器
 */
public class HLSplashAdapter extends BaseSplashBridge {

    private static final String TAG = "HLSplashAdapter";
    /**
     * ADVERTISERS and FRONT are what getAdvertisers and getAdFront return to identify this source
     * to the bridge.
     */
    private static final String ADVERTISERS = "hailiang", FRONT = "HL";

    /**
     * Ad from the last successful load. It is null before that load, after destroyAd, and when the
     * SDK hands back a null object.
     */
    private IMultiAdObject mSplashAd;

    @Override
    public String getAdvertisers(){
        return ADVERTISERS;
    }

    @Override
    public String getAdFront(){
        return FRONT;
    }

    @Override
    public String getLogTag(){
        return TAG;
    }

    @Override
    public void destroyAd(){
        // Only drops the reference, so isUsable turns false and getEcpm takes its fallback path.
        mSplashAd = null;
    }

    @Override
    public boolean isLoadByActivity(){
        return false;
    }

    @Override
    public String getParentAdId(){
        // Returns the fixed id "hl_splash" until an ad is stored, and the SDK request id
        // afterwards.
        return mSplashAd != null ? mSplashAd.getRequestId() : "hl_splash";
    }

    @Override
    public boolean isUsable(){
        // Loaded and not expired. For example, cached at 10000 ms with a default cache time of
        // 5000 ms, it is usable until just before 15000 ms of elapsed realtime, which device clock
        // changes do not move.
        return mSplashAd != null && SystemClock.elapsedRealtime() - getStartCacheTime() < getDefaultCacheTime();
    }

    @Override
    public int getEcpm(){
        if(mSplashAd != null){
            return mSplashAd.getECPM();
        }else {
            // With no ad, an error log is uploaded and the bridge's fallback price is returned
            // instead of failing.
            requestErrorLogUpLoad(String.valueOf(70043),
                    "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public void toLoadAd(){
        // createAdRequest can return null. That case is turned into a load failure so the bridge
        // still receives a load result.
        IMultiAdRequest mOne = AiClkAdManager.getInstance().createAdRequest();
        if(mOne != null){
            mOne.invokeADV(createAndSetAdLoadListener());
        }else {
            doAdLoadFailed(String.valueOf(70015),
                    "广告加载失败，multiAdRequest为null");
        }
    }

    @Override
    public void toShowAd(Activity activity, ViewGroup viewGroup){
        // Uses the ad stored by onADLoaded. The listener translates SDK display events into bridge
        // events.
        mSplashAd.showSplashView(viewGroup, getSplashEventListener());
    }

    @Override
    public void bidSuccess(LossAdData lossAdData){
        if(mSplashAd != null){
            // The notice price is derived from this adapter's own bid price. The same value goes
            // to the SDK win notice, the extra info and the log.
            int secondPrice = BaseConfig.getSecondPrice(getPrice());
            mSplashAd.winNotice(secondPrice);
            doBidSuccess(HLInItAdapter.getBidSuccessExtraInfo(secondPrice));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 海量价格:" + getEcpm() + " 上报二价:" + secondPrice);
        }else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70016),
                    " mSplashAd=" + mSplashAd, getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail){
        // Nothing is reported to the SDK when the loss comes from a load failure.
        if(isLoadFail){
            return;
        }
        if(mSplashAd != null){
            int winPrice = winAdData.getPrice();
            // A still-usable ad is reported as losing on price, and an expired one as a cache
            // timeout.
            String reason = isUsable() ? HLADNID.Reason.BID_FAIL : HLADNID.Reason.CACHE_TIMEOUT;
            // The winner's advertiser name is mapped by HLADNID to the bidder value the loss
            // notice expects.
            String bidder = HLADNID.getWinBidder(winAdData.getAdvertisers());
            mSplashAd.lossNotice(winPrice, reason, bidder);
            doBidFail(HLInItAdapter.getBidFailExtraInfo(winPrice, reason, bidder));
            LogUtilsBridge.writeD(TAG, "竞败上报成功 海量价格:" +
                    getEcpm() + "  竞胜信息:" + winAdData + " isLoadFail:" + isLoadFail);
        }else {
            LogUtilsBridge.writeD(TAG, "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017),
                    " mSplashAd=" + mSplashAd, getErrorTypeOther());
        }
    }

    /**
     * 创建 AdRequestParam 并设置加载监听
     *
     * @return AdRequestParam
     */
    private AdRequestParam createAndSetAdLoadListener(){
        // The slot id comes from getPosId. The listener below is the only place that assigns
        // mSplashAd.
        return new AdRequestParam.Builder().adslotID(getPosId()).adType(6)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject multiAdObject){
                        if(multiAdObject != null){
                            mSplashAd = multiAdObject;
                            doAdLoadSuccess();
                            LogUtilsBridge.writeD(TAG, "海量开屏广告信息=" + multiAdObject);
                        }else {
                            doAdLoadFailed(String.valueOf(70020),
                                    "广告加载成功，但是返回的广告对象为null");
                        }
                    }

                    @Override
                    public void onAdFailed(String msg){
                        // The SDK failure message is mapped to an error code by
                        // HLInItAdapter.getErrorCode, and the message itself is passed through
                        // unchanged.
                        doAdLoadFailed(HLInItAdapter.getErrorCode(msg), msg);
                    }
                }).build();
    }

    /**
     * 获取开屏广告监听
     *
     * @return 开屏广告监听
     */
    private IMultiAdObject.SplashEventListener getSplashEventListener(){
        return new IMultiAdObject.SplashEventListener() {
            @Override
            public void onObShow(){
                doAdImp();
            }

            @Override
            public void onObSkip(){
                // Skipping is reported as a skip, while running out the countdown below is
                // reported as a close.
                doAdSkip();
            }

            @Override
            public void onObTimeOver(){
                doAdClose();
            }

            @Override
            public void onObClicked(){
                doAdClick();
            }
        };
    }

}
