/*
 * Adapts a Tanx feed template ad to the BaseNativeBridge lifecycle. toLoadAd creates a loader and
 * requests one ad; the load listener keeps the first ad returned and reports success or failure
 * through the bridge's do* callbacks. After loading, bidSuccess or bidFail write the auction
 * outcome into the ad's bidding info and send it back through the same loader. toShowAd needs a
 * loaded ad: it attaches the event listener, builds the view for the activity and holds it weakly
 * so impression, click and close events can pass it on. destroyAd releases the loader and drops
 * the ad.
 */
package com.kc.openset.advertisers.tanx;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.feed.ITanxFeedExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.kc.openset.ad.base.bridge.BaseNativeBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TxNativeAdapter extends BaseNativeBridge {

    private static final String FRONT = "TX";
    private static final String ADVERTISERS = "tanx";
    private static final String TAG = "TxNativeAdapter";
    /**
     * Created on each load and kept until destroyAd, because bidding reports are sent back through
     * the same loader.
     */
    private ITanxAdLoader mITanxAdLoader;
    /**
     * The single ad kept from the last successful load; it is null before a load and after
     * destroyAd, and the price, bidding and usability checks test for that.
     */
    private ITanxFeedExpressAd mITanxFeedExpressAd;
    /**
     * Held weakly so the adapter does not keep the ad view alive; event callbacks pass null once
     * it is cleared or before toShowAd has run.
     */
    private WeakReference<View> mAdView;

    private void loadAndSetAdLoadListener(ITanxAdLoader tanxAdLoader, TanxAdSlot tanxAdSlot) {
        tanxAdLoader.loadFeedAd(tanxAdSlot, new ITanxAdLoader.OnAdLoadListener<ITanxFeedExpressAd>() {

            /**
             * 请求失败
             */
            @Override
            public void onError(TanxError tanxError) {
                doAdLoadFailed(String.valueOf(tanxError.getCode()), tanxError.getMessage());
            }

            /**
             * 请求成功
             */
            @Override
            public void onLoaded(List<ITanxFeedExpressAd> list) {
                // A success callback with no ads is reported as load failure 70020, since there
                // would be nothing to show.
                if (list == null || list.isEmpty()) {
                    doAdLoadFailed(String.valueOf(70020),
                            "阿里妈妈信息流模板渲染广告加载成功，但是返回对象为空。list=" + list);
                    return;
                }
                //只取第一条广告
                mITanxFeedExpressAd = list.get(0);
                doAdLoadSuccess();
            }

            @Override
            public void onTimeOut() {
                doAdLoadFailed(String.valueOf(70038),
                        "阿里妈妈信息流模板渲染广告请求超时");
            }
        });
    }

    private void setAdPlayEventListener() {
        mITanxFeedExpressAd.setOnFeedAdListener(new ITanxFeedExpressAd.OnFeedAdListener() {
            @Override
            public void onAdClose(ITanxAd tanxAd) {
                // Each event forwards the shown view if it is still reachable, otherwise null.
                doAdClose(null == mAdView ? null : mAdView.get());
            }

            @Override
            public void onAdShow(ITanxAd tanxAd) {
                doAdImp(null == mAdView ? null : mAdView.get());
            }

            @Override
            public void onClick(ITanxAd tanxAd) {
                doAdClick(null == mAdView ? null : mAdView.get());
            }

            @Override
            public void onError(String s) {
                doAdShowFail(String.valueOf(70031), s);
            }
        });
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        // A loss caused by a failed load has no ad to report, so nothing is sent.
        if (isLoadFail) {
            return;
        }
        // Without both the ad and the loader, the loss is only logged as 70017 and doBidFail is
        // not called.
        if (null == mITanxFeedExpressAd || null == mITanxAdLoader) {
            requestErrorLogUpLoad(String.valueOf(70017),
                    " mITanxFeedExpressAd=" + mITanxFeedExpressAd
                            + ",mITanxAdLoader=" + mITanxAdLoader, getErrorTypeOther());
            return;
        }
        TanxBiddingInfo bidInfo = mITanxFeedExpressAd.getBiddingInfo();
        bidInfo.setBidResult(false);
        // On a loss, the win price is the winner's price from winAdData while the ad price is this
        // ad's own; in bidSuccess both are this ad's price.
        bidInfo.setWinPrice(winAdData.getPrice());
        bidInfo.setAdPrice(getPrice());
        mITanxFeedExpressAd.setBiddingResult(bidInfo);
        List<ITanxFeedExpressAd> list = new ArrayList<>();
        list.add(mITanxFeedExpressAd);
        LogUtilsBridge.writeD(getLogTag(), "阿里妈妈信息流模板广告发起竞败上报");
        mITanxAdLoader.biddingResult(list, result ->
                LogUtilsBridge.writeD(getLogTag(), "阿里妈妈信息流模板广告竞败上报回调"));
        doBidFail(TXInitAdapter.getBidExtraInfo(bidInfo));
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        // Same guard as bidFail, logged as 70016; doBidSuccess is skipped.
        if (null == mITanxFeedExpressAd || null == mITanxAdLoader) {
            requestErrorLogUpLoad(String.valueOf(70016),
                    " mITanxFeedExpressAd=" + mITanxFeedExpressAd
                            + ",mITanxAdLoader=" + mITanxAdLoader, getErrorTypeOther());
            return;
        }
        TanxBiddingInfo bidInfo = mITanxFeedExpressAd.getBiddingInfo();
        bidInfo.setBidResult(true);
        bidInfo.setWinPrice(getPrice());
        bidInfo.setAdPrice(getPrice());
        mITanxFeedExpressAd.setBiddingResult(bidInfo);
        List<ITanxFeedExpressAd> list = new ArrayList<>();
        list.add(mITanxFeedExpressAd);
        LogUtilsBridge.writeD(getLogTag(), "阿里妈妈信息流模板广告发起竞胜上报");
        mITanxAdLoader.biddingResult(list, result ->
                LogUtilsBridge.writeD(getLogTag(), "阿里妈妈信息流模板广告竞胜上报回调"));
        doBidSuccess(TXInitAdapter.getBidExtraInfo(bidInfo));
    }

    @Override
    public void destroyAd() {
        if (null != mITanxAdLoader) {
            // Nulling after destroy makes a repeated call a no-op and makes isUsable return false.
            mITanxAdLoader.destroy();
            mITanxAdLoader = null;
        }
        mITanxFeedExpressAd = null;
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public int getEcpm() {
        if (null != mITanxFeedExpressAd) {
            long price = 0;
            try {
                // The raw long bid price is narrowed through BigDecimal.intValue, e.g. 1500 gives
                // 1500; a failure here logs 70035 with the price read so far (0 if the read itself
                // failed) and returns the default exception price.
                price = mITanxFeedExpressAd.getBidInfo().getBidPrice();
                BigDecimal bigDecimal = new BigDecimal(price);
                return bigDecimal.intValue();
            } catch (Exception e) {
                requestErrorLogUpLoad(String.valueOf(70035),
                        "价格返回异常，原始价格 ecpm=" +
                                price + " 异常信息=" + e);
                return getExceptionBidDefaultPrice();
            }
        } else {
            //广告为空的时候获取价格
            requestErrorLogUpLoad(String.valueOf(70043),
                    "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getParentAdId() {
        if (mITanxFeedExpressAd != null) {
            try {
                return mITanxFeedExpressAd.getRequestId();
            } catch (Exception e) {
                // The id stays non-null on failure by appending the exception text to the fixed
                // prefix.
                return "tx_native" + e;
            }
        } else {
            return "tx_native";
        }
    }

    @Override
    public String getRawEcpm() {
        if (null != mITanxFeedExpressAd) {
            // Returns the unconverted bid price as text, e.g. "1500", or null when no ad is
            // loaded.
            return String.valueOf(mITanxFeedExpressAd.getBidInfo().getBidPrice());
        }
        return null;
    }

    @Override
    public boolean isUsable() {
        // Usable only while the cache age is below the default cache time, e.g. cached at 10000 ms
        // with a 30000 ms limit: at 35000 the age is 25000 and it is usable, at 45000 it is not.
        return null != mITanxAdLoader && null != mITanxFeedExpressAd
                && SystemClock.elapsedRealtime() - getStartCacheTime() < getDefaultCacheTime();
    }

    @Override
    public void toLoadAd() {
        // Requests a single ad for this position with the feedback dialog turned off.
        TanxAdSlot adSlotTemplateViewShow = new TanxAdSlot.Builder().adCount(1)
                .pid(getPosId()).setExpressViewAcceptedSize(0).setFeedBackDialog(false)
                .build();
        mITanxAdLoader = TanxSdk.getSDKManager().createAdLoader(getActivity());
        loadAndSetAdLoadListener(mITanxAdLoader, adSlotTemplateViewShow);
    }

    @Override
    public void toShowAd(Activity activity) {
        // The listener is attached before the view is built so show events reach the bridge.
        setAdPlayEventListener();
        // getAdView builds the view for the given activity; it is then passed to viewLoadToShow.
        mAdView = new WeakReference<>(mITanxFeedExpressAd.getAdView(activity));
        viewLoadToShow(mAdView.get());
    }


}
