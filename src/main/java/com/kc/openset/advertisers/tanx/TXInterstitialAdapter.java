/*
 * Wraps a Tanx table-screen (interstitial) ad in the bridge's interstitial lifecycle. toLoadAd
 * creates a loader and requests an ad, and the load listener stores the first returned ad and
 * reports success or failure to the base class. Once stored, the ad feeds the price getters and
 * isUsable, and toShowAd attaches the interaction listener before showing the ad on the given
 * activity. After bidding, bidSuccess or bidFail writes the outcome into the ad's bidding info and
 * sends it back through the same loader. Every step shares the loader and ad fields, and destroyAd
 * clears both, after which the ad counts as unusable.
 */
package com.kc.openset.advertisers.tanx;

import android.app.Activity;
import android.os.SystemClock;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.kc.openset.ad.base.bridge.BaseInterstitialBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TXInterstitialAdapter extends BaseInterstitialBridge {
    /**
     * Replaced by a new loader on each toLoadAd. It also sends the bidding reports, so those need
     * it to be non-null.
     */
    private ITanxAdLoader mITanXAdLoader;
    /**
     * Holds the first ad from the last successful load. It is null before any load and after
     * destroyAd.
     */
    private ITanxTableScreenExpressAd mITanxTableScreenExpressAd;

    private static final String ADVERTISERS = "tanx";
    private static final String FRONT = "TX";
    private static final String TAG = "TXInterstitialAdapter";

    @Override
    public boolean isLoadByActivity() {
        // Returns false, and the load path here uses only getContext, never an activity.
        return false;
    }

    @Override
    public boolean isUsable() {
        // The ad is usable only while both fields are set and the time since getStartCacheTime, on
        // the monotonic elapsedRealtime clock, stays under getDefaultCacheTime. This class keeps
        // the base cache time, unlike the splash adapter.
        return mITanXAdLoader != null && mITanxTableScreenExpressAd != null && SystemClock.elapsedRealtime() - getStartCacheTime() < getDefaultCacheTime();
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
        // Returns the SDK request id once an ad is loaded. If reading the id throws, the exception
        // text is appended to the fixed prefix, so the id still names this adapter type.
        if (mITanxTableScreenExpressAd != null) {
            try {
                return mITanxTableScreenExpressAd.getRequestId();
            } catch (Exception e) {
                return "tx_interstitial" + e;
            }
        }
        return "tx_interstitial";
    }




    @Override
    public String getRawEcpm() {
        // Returns the SDK bid price as text, or null before a load.
        if(mITanxTableScreenExpressAd != null) {
            return String.valueOf(mITanxTableScreenExpressAd.getBidInfo().getBidPrice());
        }
        return null;
    }

    @Override
    public int getEcpm() {
        // The long bid price goes through BigDecimal.intValue, so a price of 1500 returns 1500. If
        // reading it throws, the error is logged with the price read so far (0 when getBidInfo
        // itself failed), and the base's exception default is returned.
        if (mITanxTableScreenExpressAd != null) {
            long ecpm = 0;
            try {
                ecpm = mITanxTableScreenExpressAd.getBidInfo().getBidPrice();
                BigDecimal priceDecimal = new BigDecimal(ecpm);
                return priceDecimal.intValue();
            } catch (Exception e) {
                requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + ecpm + " 异常信息=" + e);
                return getExceptionBidDefaultPrice();
            }
        }
        // Reached only when no ad is loaded: the error is logged and the base's null-object
        // default price is returned.
        requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
        return getAdObjIsNullBidDefaultPrice();

    }

    @Override
    public void toLoadAd() {
        // Creates a new loader for each load, using the context from getContext.
        mITanXAdLoader = TanxSdk.getSDKManager().createAdLoader(getContext());
        TanxAdSlot adSlot = new TanxAdSlot.Builder()
                .pid(getPosId())
                .setClickAdClose(false)
                .build();
        loadAndSetAdLoadListener(mITanXAdLoader, adSlot);
    }

    /**
     * 加载广告并回调
     *
     * @param adLoader 广告加载者
     * @param adSlot   广告位
     */
    private void loadAndSetAdLoadListener(ITanxAdLoader adLoader, TanxAdSlot adSlot) {
        // Each of the three callbacks ends in exactly one call to doAdLoadSuccess or
        // doAdLoadFailed.
        adLoader.loadTableScreenAd(adSlot, new ITanxAdLoader.OnAdLoadListener<ITanxTableScreenExpressAd>() {
            /**
             * 广告请求失败回调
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
            public void onLoaded(List<ITanxTableScreenExpressAd> list) {
                // Only the first ad is kept. A null or empty list counts as a load failure, and
                // the list text goes into the message.
                if (null != list && !list.isEmpty()) {
                    mITanxTableScreenExpressAd = list.get(0);
                    doAdLoadSuccess();
                } else {
                    doAdLoadFailed(String.valueOf(70020), "阿里妈妈插屏广告加载成功，但是返回对象为空。list="+list);
                }
            }

            /**
             * 广告请求超时
             */
            @Override
            public void onTimeOut() {
                // A timeout is reported as a load failure with its own code.
                doAdLoadFailed(String.valueOf(70038), "阿里妈妈插屏广告请求超时");
            }
        });
    }


    @Override
    public void toShowAd(Activity activity) {
        // The listener is attached before showAd so that callbacks raised while showing reach the
        // bridge. This needs a prior successful load, because mITanxTableScreenExpressAd must be
        // set.
        setAdPlayEventListener();
        mITanxTableScreenExpressAd.showAd(activity);
    }

    /**
     * 设置广告互动回调
     */
    private void setAdPlayEventListener() {
        // Show, close, error and click go to the bridge's doAdImp, doAdClose, doAdShowFail and
        // doAdClick. Shake is only logged.
        mITanxTableScreenExpressAd.setOnTableScreenAdListener(new ITanxTableScreenExpressAd.OnTableScreenAdListener() {
            /**
             * 广告展示回调
             */
            @Override
            public void onAdShow(ITanxAd adInfo) {
                doAdImp();
            }

            /**
             * 广告关闭回调
             */
            @Override
            public void onAdClose() {
                doAdClose();
            }

            /**
             * 错误回调
             */
            @Override
            public void onError(TanxError error) {
                doAdShowFail(String.valueOf(error.getCode()), error.getMessage());
            }

            /**
             * 广告晃一晃回调
             */
            @Override
            public void onAdShake() {
                LogUtilsBridge.writeD(getLogTag(), "onAdShake");
            }

            /**
             * 广告点击回调
             */
            @Override
            public void onAdClicked(TanxAdView tanxAdView, ITanxAd tanxAd) {
                doAdClick();
            }
        });

    }

    @Override
    public void bidSuccess(LossAdData lossInfo) {
        // Both fields must be set. Otherwise nothing is sent to the SDK, and the null state is
        // logged as an error of type other.
        if (mITanxTableScreenExpressAd != null && mITanXAdLoader != null) {
            TanxBiddingInfo tanxBiddingInfo = mITanxTableScreenExpressAd.getBiddingInfo();
            tanxBiddingInfo.setBidResult(true);// 竞价成功
            // The win price and the ad price both take this ad's own getPrice, since this ad won.
            tanxBiddingInfo.setWinPrice(getPrice());// 广告的原始出价
            tanxBiddingInfo.setAdPrice(getPrice());// 广告的原始出价
            mITanxTableScreenExpressAd.setBiddingResult(tanxBiddingInfo);
            // The loader's biddingResult takes a list, so the single ad is wrapped in one. The
            // lambda only logs the SDK callback.
            List<ITanxTableScreenExpressAd> list = new ArrayList<>();
            list.add(mITanxTableScreenExpressAd);
            LogUtilsBridge.writeD(getLogTag(), "阿里妈妈插屏广告发起竞胜上报");
            mITanXAdLoader.biddingResult(list, result -> LogUtilsBridge.writeD(getLogTag(), "阿里妈妈插屏广告竞胜上报回调"));
            // doBidSuccess runs right after the report is sent, without waiting for the SDK
            // callback.
            doBidSuccess(TXInitAdapter.getBidExtraInfo(tanxBiddingInfo));
        } else {
            requestErrorLogUpLoad(String.valueOf(70016), " mITanxTableScreenExpressAd=" + mITanxTableScreenExpressAd + ",mITanXAdLoader=" + mITanXAdLoader, getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winInfo, boolean isLoadFail) {
        // isLoadFail is not checked here, so the loss is reported whenever both fields are set.
        if (mITanxTableScreenExpressAd != null && mITanXAdLoader != null) {
            TanxBiddingInfo tanxBiddingInfo = mITanxTableScreenExpressAd.getBiddingInfo();
            tanxBiddingInfo.setBidResult(false);// 竞价失败
            // The win price is the winner's price from winInfo, and the ad price is this ad's own.
            tanxBiddingInfo.setWinPrice(winInfo.getPrice());
            tanxBiddingInfo.setAdPrice(getPrice());
            mITanxTableScreenExpressAd.setBiddingResult(tanxBiddingInfo);
            List<ITanxTableScreenExpressAd> list = new ArrayList<>();
            list.add(mITanxTableScreenExpressAd);
            LogUtilsBridge.writeD(getLogTag(), "阿里妈妈插屏广告发起竞败上报");
            mITanXAdLoader.biddingResult(list, result -> LogUtilsBridge.writeD(getLogTag(), "阿里妈妈插屏广告竞败上报回调"));
            doBidFail(TXInitAdapter.getBidExtraInfo(tanxBiddingInfo));

        } else {
            requestErrorLogUpLoad(String.valueOf(70017), " mITanxTableScreenExpressAd=" + mITanxTableScreenExpressAd + ",mITanXAdLoader=" + mITanXAdLoader, getErrorTypeOther());
        }
    }

    @Override
    public void destroyAd() {
        // Destroys the loader and clears both fields. After this, isUsable returns false and later
        // bid calls take the error branch.
        if (mITanXAdLoader != null) {
            mITanXAdLoader.destroy();
            mITanXAdLoader = null;
        }
        mITanxTableScreenExpressAd = null;
    }

}
