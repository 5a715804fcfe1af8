/*
 * Wraps a Tanx splash ad in the bridge's splash lifecycle. toLoadAd builds a one-ad slot, creates
 * a loader and requests a splash ad, keeping the first returned ad on success. toShowAd attaches
 * the interaction listener and adds the ad's view to the caller's container, turning the SDK's
 * close and finish events into a bridge skip and close. After bidding, bidSuccess or bidFail
 * writes the outcome into the ad's bidding info and reports it through the loader, but a loss
 * flagged as a load failure is dropped. All steps share the loader and ad fields, and destroyAd
 * clears them.
 */
package com.kc.openset.advertisers.tanx;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdLoadType;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.kc.openset.ad.base.bridge.BaseSplashBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TXSplashAdapter extends BaseSplashBridge {

    /**
     * Set by the latest toLoadAd, and also used to send the bidding reports.
     */
    private ITanxAdLoader mITanXAdLoader;
    /**
     * Holds the first ad of the last successful load. It is null before that and after destroyAd.
     */
    private ITanxSplashExpressAd mITanxSplashExpressAd;


    private static final String ADVERTISERS = "tanx";
    private static final String FRONT = "TX";
    private static final String TAG = "TxSplashAdapter";


    @Override
    public int getDefaultCacheTime() {
        // 1000 × 60 × 60 × 24 = 86,400,000 ms, which is one day, and isUsable uses it as the cache
        // lifetime.
        return 1000 * 60 * 60 * 24;
    }

    @Override
    public boolean isLoadByActivity() {
        // Returns false, and loading here relies on getContext only.
        return false;
    }

    @Override
    public boolean isUsable() {
        // The elapsed time must stay under the one-day limit. With a start time of 1,000 ms, the
        // ad is usable at 86,400,999 ms (difference 86,399,999). It is not usable at 86,401,000
        // ms, where the difference equals the limit.
        return mITanXAdLoader != null && mITanxSplashExpressAd != null && SystemClock.elapsedRealtime() - getStartCacheTime() < getDefaultCacheTime();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }


    @Override
    public String getParentAdId() {
        // Returns the request id once loaded. If reading it throws, the prefix plus the exception
        // text is returned, and with no ad only the prefix.
        if (mITanxSplashExpressAd != null) {
            try {
                return mITanxSplashExpressAd.getRequestId();
            } catch (Exception e) {
                return "tx_splash" + e;
            }
        }
        return "tx_splash";
    }

    @Override
    public String getRawEcpm() {
        // Returns the SDK bid price as text, or null before a load.
        if(mITanxSplashExpressAd != null) {
            return String.valueOf(mITanxSplashExpressAd.getBidInfo().getBidPrice());
        }
        return null;
    }

    @Override
    public int getEcpm() {
        // Converts the bid price through BigDecimal.intValue, so 800 gives 800. On an exception,
        // the price read so far is logged (0 if getBidInfo threw) and the base's exception default
        // is returned.
        if (mITanxSplashExpressAd != null) {
            long ecpm = 0;
            try {
                ecpm = mITanxSplashExpressAd.getBidInfo().getBidPrice();
                BigDecimal priceDecimal = new BigDecimal(ecpm);
                return priceDecimal.intValue();
            } catch (Exception e) {
                requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + ecpm + " 异常信息=" + e);
                return getExceptionBidDefaultPrice();
            }
        }
        // Reached only when no ad is loaded, and returns the base's null-object default.
        requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
        return getAdObjIsNullBidDefaultPrice();

    }

    @Override
    public void toLoadAd() {
        // 先设置请求参数
        TanxAdSlot adSlot = new TanxAdSlot.Builder()
                // 广告数量
                .adCount(1)
                // 广告位Id
                .pid(getPosId())
                // 是否需要反馈dialog
                .setFeedBackDialog(true)
                // 加载方式
                .setLoadType(TanxAdLoadType.LOAD)
                .build();
        // 创建loader，用于拉取广告
        mITanXAdLoader = TanxSdk.getSDKManager().createAdLoader(getContext());
        // The loader is kept in the field so that bidSuccess, bidFail and destroyAd can reach it
        // later.
        loadAndSetAdLoadListener(mITanXAdLoader, adSlot);
    }

    /**
     * 加载广告并回调
     *
     * @param adLoader 广告加载者
     * @param adSlot   广告位
     */
    private void loadAndSetAdLoadListener(ITanxAdLoader adLoader, TanxAdSlot adSlot) {
        // Each callback ends in exactly one call to doAdLoadSuccess or doAdLoadFailed.
        adLoader.loadSplashAd(
                adSlot,
                new ITanxAdLoader.OnAdLoadListener<ITanxSplashExpressAd>() {
                    /**
                     * 广告请求失败回调
                     *
                     * @param error 失败信息
                     */
                    @Override
                    public void onError(TanxError error) {
                        doAdLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                    }

                    /**
                     * 广告请求成功回调
                     *
                     * @param list 返回的广告列表
                     */
                    @Override
                    public void onLoaded(List<ITanxSplashExpressAd> list) {
                        // Only the first ad is kept, matching the slot's adCount of 1. A null or
                        // empty list counts as a failure, and the list text goes into the message.
                        if (null != list && !list.isEmpty()) {
                            mITanxSplashExpressAd = list.get(0);
                            doAdLoadSuccess();
                        } else {
                            doAdLoadFailed(String.valueOf(70020), "阿里妈妈开屏广告加载成功，但是返回对象为空。list="+list);
                        }

                    }

                    /**
                     * 广告请求超时
                     */
                    @Override
                    public void onTimeOut() {
                        // A timeout is reported as a load failure with its own code.
                        doAdLoadFailed(String.valueOf(70038), "阿里妈妈开屏广告请求超时");
                    }
                }
        );
    }


    @Override
    public void toShowAd(Activity activity, ViewGroup viewGroup) {
        // The listener is set before the view is added, so callbacks raised once the view is
        // attached reach the bridge. This expects a loaded ad.
        setAdPlayEventListener();
        // 展示开屏
        viewGroup.addView(mITanxSplashExpressAd.getAdView(activity));
    }

    /**
     * 设置广告互动回调
     */
    private void setAdPlayEventListener() {
        // Show, click and show error go to doAdImp, doAdClick and doAdShowFail. Render and shake
        // are only logged.
        mITanxSplashExpressAd.setOnSplashAdListener(new ITanxSplashExpressAd.OnSplashAdListener() {
            /**
             * 广告展示回调
             */
            @Override
            public void onAdShow() {
                doAdImp();
            }

            /**
             * 广告关闭回调
             */
            @Override
            public void onAdClosed() {
                // The SDK's close event becomes a bridge skip, and only onAdFinish produces
                // doAdClose, so the bridge sees the two SDK events as distinct outcomes.
                doAdSkip();
            }



            /**
             * 广告结束回调
             */
            @Override
            public void onAdFinish() {
                doAdClose();
            }

            /**
             * 广告错误回调
             */
            @Override
            public void onShowError(TanxError error) {
                doAdShowFail(String.valueOf(error.getCode()), error.getMessage());
            }

            /**
             * 广告点击回调
             */
            @Override
            public void onAdClicked() {
                doAdClick();
            }

            /**
             * 广告渲染完成回调
             *
             * @param tanxSplashExpressAd 广告对象
             */
            @Override
            public void onAdRender(ITanxSplashExpressAd tanxSplashExpressAd) {
                LogUtilsBridge.writeD(getLogTag(), "onAdRender");
            }

            @Override
            public void onAdShake() {
                LogUtilsBridge.writeD(getLogTag(), "onAdShake");
            }
        });

    }

    @Override
    public void bidSuccess(LossAdData lossInfo) {
        // Both fields must be set. Otherwise the null state is logged as an error of type other
        // and nothing is reported.
        if (mITanxSplashExpressAd != null && mITanXAdLoader != null) {
            TanxBiddingInfo tanxBiddingInfo = mITanxSplashExpressAd.getBiddingInfo();
            tanxBiddingInfo.setBidResult(true);// 竞价成功
            // Both prices take this ad's own getPrice, since this ad won.
            tanxBiddingInfo.setWinPrice(getPrice());// 广告的原始出价
            tanxBiddingInfo.setAdPrice(getPrice());// 广告的原始出价
            mITanxSplashExpressAd.setBiddingResult(tanxBiddingInfo);
            // The single ad is wrapped in the list that biddingResult expects. The lambda only
            // logs the SDK callback.
            List<ITanxSplashExpressAd> list = new ArrayList<>();
            list.add(mITanxSplashExpressAd);
            LogUtilsBridge.writeD(getLogTag(), "阿里妈妈开屏广告发起竞胜上报");
            mITanXAdLoader.biddingResult(list, result -> LogUtilsBridge.writeD(getLogTag(), "阿里妈妈开屏广告竞胜上报回调"));
            // doBidSuccess runs without waiting for the SDK callback.
            doBidSuccess(TXInitAdapter.getBidExtraInfo(tanxBiddingInfo));

        } else {
            requestErrorLogUpLoad(String.valueOf(70016), " mITanxSplashExpressAd=" + mITanxSplashExpressAd + ",mITanXAdLoader=" + mITanXAdLoader, getErrorTypeOther());

        }
    }

    @Override
    public void bidFail(WinAdData winInfo, boolean isLoadFail) {
        // When the loss comes from a load failure, nothing is reported to the SDK and doBidFail is
        // not called.
        if (isLoadFail) {
            return;
        }
        if (mITanxSplashExpressAd != null && mITanXAdLoader != null) {
            TanxBiddingInfo tanxBiddingInfo = mITanxSplashExpressAd.getBiddingInfo();
            tanxBiddingInfo.setBidResult(false);// 竞价失败
            // The win price comes from the winner's winInfo, and the ad price is this ad's own.
            tanxBiddingInfo.setWinPrice(winInfo.getPrice());
            tanxBiddingInfo.setAdPrice(getPrice());
            mITanxSplashExpressAd.setBiddingResult(tanxBiddingInfo);
            List<ITanxSplashExpressAd> list = new ArrayList<>();
            list.add(mITanxSplashExpressAd);
            LogUtilsBridge.writeD(getLogTag(), "阿里妈妈开屏广告发起竞败上报");
            mITanXAdLoader.biddingResult(list, result -> LogUtilsBridge.writeD(getLogTag(), "阿里妈妈开屏广告竞败上报回调"));
            doBidFail(TXInitAdapter.getBidExtraInfo(tanxBiddingInfo));
        } else {
            requestErrorLogUpLoad(String.valueOf(70017), " mITanxSplashExpressAd=" + mITanxSplashExpressAd + ",mITanXAdLoader=" + mITanXAdLoader, getErrorTypeOther());

        }
    }

    @Override
    public void destroyAd() {
        // Destroys the loader and clears both fields. After this, isUsable returns false and bid
        // calls take the error branch.
        if (mITanXAdLoader != null) {
            mITanXAdLoader.destroy();
            mITanXAdLoader = null;
        }
        mITanxSplashExpressAd = null;
    }

}
