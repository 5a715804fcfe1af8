/*
 * Adapts the Tanx reward video SDK to BaseRewardBridge. toLoadAd builds a slot from the position
 * id and media uid, creates a loader, and keeps both the loader and the first ad returned in
 * fields. bidSuccess and bidFail write the auction outcome into that ad's bidding info, report it
 * through the loader, and then pass it on to the base class. toShowAd registers a play listener
 * that turns SDK callbacks into base events before showing. The price, id, usability and bid
 * methods all read the two fields, which hold real values only between a successful load and
 * destroyAd.
 */
package com.kc.openset.advertisers.tanx;

import android.app.Activity;
import android.os.SystemClock;

import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.alimm.tanx.ui.TanxSdk;
import com.kc.openset.ad.base.bridge.BaseRewardBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 阿里妈妈激励适配器类
 */
public class TxRewardAdapter extends BaseRewardBridge {
    /**
     * Front code returned by getAdFront.
     */
    private final static String FRONT = "TX";
    /**
     * Set in toLoadAd before the request starts. bidSuccess and bidFail use it to report results,
     * and destroyAd destroys it and sets it back to null.
     */
    private ITanxAdLoader mITanxAdLoader;
    /**
     * First ad from the latest successful load. It is null before onLoaded and after destroyAd,
     * and the bid, price, id and show methods read it.
     */
    private ITanxRewardExpressAd mITanxRewardExpressAd;
    private final static String ADVERTISERS = "tanx";
    private static final String TAG = "TxRewardAdapter";

    /**
     * A load failure returns without reporting anything. Otherwise the loss is reported with the
     * winner's price and this ad's own price: for example, winner 500 and own price 300 give
     * setWinPrice(500) and setAdPrice(300).
     */
    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        if (isLoadFail) {
            return;
        }

        // Reporting needs both the ad and the loader; if either is null, error 70017 is uploaded
        // with both values instead.
        if (mITanxRewardExpressAd != null && mITanxAdLoader != null) {
            TanxBiddingInfo tanxBiddingInfo = mITanxRewardExpressAd.getBiddingInfo();
            tanxBiddingInfo.setBidResult(false);
            tanxBiddingInfo.setWinPrice(winAdData.getPrice());
            tanxBiddingInfo.setAdPrice(getPrice());
            mITanxRewardExpressAd.setBiddingResult(tanxBiddingInfo);
            // The SDK's biddingResult takes a list, so the single ad is wrapped in one.
            ArrayList iTanxAdList = new ArrayList<>();
            iTanxAdList.add(mITanxRewardExpressAd);
            LogUtilsBridge.writeD(getLogTag(), "阿里妈妈激励视频广告发起竞败上报");
            mITanxAdLoader.biddingResult(iTanxAdList, result ->
                    LogUtilsBridge.writeD(getLogTag(), "阿里妈妈激励视频广告竞败上报回调"));
            // doBidFail runs straight after biddingResult is called, without waiting for its
            // callback, and gets extra info built from the same bidding info.
            doBidFail(TXInitAdapter.getBidExtraInfo(tanxBiddingInfo));
        } else {
            requestErrorLogUpLoad(String.valueOf(70017), " mITanxRewardExpressAd=" + mITanxRewardExpressAd + ",mITanxAdLoader=" + mITanxAdLoader, getErrorTypeOther());
        }
    }

    /**
     * On a win, both the win price and the ad price are set to this adapter's own getPrice, e.g.
     * 300 and 300.
     */
    @Override
    public void bidSuccess(LossAdData lossADData) {
        if (mITanxRewardExpressAd != null && mITanxAdLoader != null) {
            TanxBiddingInfo tanxBiddingInfo = mITanxRewardExpressAd.getBiddingInfo();
            tanxBiddingInfo.setBidResult(true);
            tanxBiddingInfo.setWinPrice(getPrice());
            tanxBiddingInfo.setAdPrice(getPrice());
            mITanxRewardExpressAd.setBiddingResult(tanxBiddingInfo);

            ArrayList iTanxAdList = new ArrayList<>();
            iTanxAdList.add(mITanxRewardExpressAd);
            LogUtilsBridge.writeD(getLogTag(), "阿里妈妈激励广告发起竞胜上报");
            mITanxAdLoader.biddingResult(iTanxAdList, result ->
                    LogUtilsBridge.writeD(getLogTag(), "阿里妈妈激励广告竞胜上报回调"));
            doBidSuccess(TXInitAdapter.getBidExtraInfo(tanxBiddingInfo));
        } else {
            // Same null guard as bidFail, but it reports error code 70016.
            requestErrorLogUpLoad(String.valueOf(70016), " mITanxRewardExpressAd=" + mITanxRewardExpressAd + ",mITanxAdLoader=" + mITanxAdLoader, getErrorTypeOther());
        }
    }

    /**
     * The ad is destroyed before the loader. Nulling both makes isUsable false and sends getEcpm
     * to its null-object default.
     */
    @Override
    public void destroyAd() {
        if (mITanxRewardExpressAd != null) {
            mITanxRewardExpressAd.destroy();
            mITanxRewardExpressAd = null;
        }

        if (mITanxAdLoader != null) {
            mITanxAdLoader.destroy();
            mITanxAdLoader = null;
        }
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    /**
     * Reads the ad's bid price as a long and converts it to int through BigDecimal.intValue.
     */
    @Override
    public int getEcpm() {
        if (mITanxRewardExpressAd != null) {
            // Declared outside the try so the error log can show the price read before the
            // failure; it stays 0 if getBidInfo itself threw.
            long ecpm = 0;
            try {
                ecpm = mITanxRewardExpressAd.getBidInfo().getBidPrice();
                return new BigDecimal(ecpm).intValue();
            } catch (Exception e) {
                // Any exception uploads error 70035 and returns the exception default price.
                requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + ecpm + " 异常信息=" + e);
                return getExceptionBidDefaultPrice();
            }
        }
        // With no ad loaded, error 70043 is uploaded and the null-object default price is
        // returned.
        requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
        return getAdObjIsNullBidDefaultPrice();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * Returns the SDK request id of the loaded ad.
     */
    @Override
    public String getParentAdId() {
        if (mITanxRewardExpressAd != null) {
            try {
                return mITanxRewardExpressAd.getRequestId();
            } catch (Exception e) {
                // If reading the id throws, the result is "tx_reward" followed by the exception's
                // text. With no ad at all, it is plain "tx_reward".
                return "tx_reward" + e;
            }
        }
        return "tx_reward";
    }

    /**
     * Returns the bid price as a string, or null when no ad is loaded.
     */
    @Override
    public String getRawEcpm() {
        if (mITanxRewardExpressAd != null) {
            return String.valueOf(mITanxRewardExpressAd.getBidInfo().getBidPrice());
        }
        return null;
    }

    /**
     * The ad is usable while both objects exist and the time since caching is under the default
     * cache time: for example, cached at 10000 ms and checked at 12000 ms gives an age of 2000.
     * elapsedRealtime is monotonic, so changing the wall clock does not affect the age.
     */
    @Override
    public boolean isUsable() {
        return mITanxAdLoader != null
                && mITanxRewardExpressAd != null
                && SystemClock.elapsedRealtime() - getStartCacheTime() < getDefaultCacheTime();
    }


    /**
     * The loader is bound to getActivity. A previously loaded ad stays in its field until onLoaded
     * replaces it.
     */
    @Override
    public void toLoadAd() {
        // 创建请求参数
        TanxAdSlot adSlot = new TanxAdSlot.Builder()
                .pid(getPosId())
                .setMediaUid(getMediaUid())
                .build();

        // 创建加载器并发起请求
        ITanxAdLoader iTanxAdLoader = TanxSdk.getSDKManager().createAdLoader(getActivity());
        // Stored before loading so the bid and destroy methods can reach the loader even while the
        // request is still running.
        mITanxAdLoader = iTanxAdLoader;
        loadAndSetAdLoadListener(iTanxAdLoader, adSlot);
    }

    /**
     * The listener is set before showAd so that callbacks fired during showing reach the base
     * class; a successful load must have set the ad first.
     */
    @Override
    public void toShowAd(Activity activity) {
        setAdPlayEventListener();
        mITanxRewardExpressAd.showAd(activity);
    }

    /**
     * 开始请求并设置监听回调
     */
    private void loadAndSetAdLoadListener(ITanxAdLoader iTanxAdLoader, TanxAdSlot adSlot) {

        // Error, empty result and timeout each report one doAdLoadFailed, and a non-empty result
        // reports doAdLoadSuccess.
        iTanxAdLoader.loadRewardAd(adSlot, new ITanxAdLoader.OnRewardAdLoadListener<ITanxRewardExpressAd>() {

            /**
             * 激励广告请求失败
             * @param tanxError 错误信息
             */
            @Override
            public void onError(TanxError tanxError) {
                doAdLoadFailed(String.valueOf(tanxError.getCode()), tanxError.getMessage());
            }

            /**
             * 激励广告请求成功，请求成功后：list.get(0) 可以得到此次请求返回的广告
             * @param list 广告对象
             */
            @Override
            public void onLoaded(List<ITanxRewardExpressAd> list) {
                // A null or empty list counts as a failure with code 70020.
                if (list == null || list.isEmpty()) {
                    doAdLoadFailed(String.valueOf(70020), "阿里妈妈激励广告加载成功，但是返回对象为空。list=" + list);
                    return;
                }
                // Only the first ad is kept, and any others in the list are ignored.
                mITanxRewardExpressAd = list.get(0);
                doAdLoadSuccess();
            }

            /**
             * 激励广告请求超时
             */
            @Override
            public void onTimeOut() {
                // A timeout is reported as load failure 70038.
                doAdLoadFailed(String.valueOf(70038), "阿里妈妈激励广告请求超时");
            }

            /**
             * 激励广告视频缓存完成回调
             * @param iTanxRewardExpressAd 激励广告对象
             */
            @Override
            public void onRewardVideoCached(ITanxRewardExpressAd iTanxRewardExpressAd) {
                // Video caching is only logged; load success was already reported in onLoaded.
                LogUtilsBridge.writeD(getLogTag(), "onRewardVideoCached");

            }
        });
    }

    /**
     * Links each SDK play event to the matching base-class event for the current ad.
     */
    private void setAdPlayEventListener() {
        mITanxRewardExpressAd.setOnRewardAdListener(new ITanxRewardExpressAd.OnRewardAdListener() {


            /**
             * 激励广告点击
             * @param tanxAdView 激励广告视图
             * @param iTanxRewardVideoAd 激励广告对象
             */
            @Override
            public void onAdClicked(TanxAdView tanxAdView, ITanxRewardVideoAd iTanxRewardVideoAd) {
                doAdClick();
            }

            /**
             * 激励广告关闭
             */
            @Override
            public void onAdClose() {
                doAdClose();
            }

            /**
             * 激励视频开始曝光回调
             */
            @Override
            public void onAdShow(ITanxRewardVideoAd iTanxRewardVideoAd) {
                // An exposure reports the impression first and then the video start.
                doAdImp();
                doAdVideoStart();
            }

            /**
             * 激励广告错误
             * @param tanxError 错误信息
             */
            @Override
            public void onError(TanxError tanxError) {
                // Rendering errors go to doAdShowFail with the SDK's error code.
                doAdShowFail(String.valueOf(tanxError.getCode()), "阿里妈妈激励广告异常->" + tanxError.getMessage());
            }

            /**
             * 激励广告发放奖励回调
             * @param rewardValid 是否发放激励
             * @param rewardType 奖励类型
             * @param extraInfo 其他信息
             */
            @Override
            public void onRewardArrived(boolean rewardValid, int rewardType, Map<String, Object> extraInfo) {
                // The reward is reported whatever rewardValid is. When it is false, error 70032 is
                // also uploaded with the reward type and extra info.
                doAdReward();
                if (!rewardValid) {
                    requestErrorLogUpLoad(String.valueOf(70032), "阿里妈妈激励广告回调了onRewardArrived方法，但是参数isRewardValid" +
                            "=false（是否发放奖励） rewardType=" + rewardType + " extraInfo=" + extraInfo.toString(), getErrorTypeOther());
                }
            }

            /**
             * 激励广告跳过回调
             */
            @Override
            public void onSkippedVideo() {
                // A skip is passed on as doAdSkip.
                doAdSkip();
            }

            /**
             * 激励广告视频播放完成回调
             */
            @Override
            public void onVideoComplete() {
                //视频播放完成
                doAdVideoEnd();
            }

            /**
             * 激励广告视频播放异常
             * @param error 错误信息
             */
            @Override
            public void onVideoError(TanxPlayerError error) {
                // Player errors also end in doAdShowFail, with the player's error code.
                doAdShowFail(String.valueOf(error.getCode()), "阿里妈妈激励广告视频播放异常->" + error.getMessage());
            }

        });
    }

}
