/*
 * Wraps the Baidu SDK's ExpressInterstitialAd as an interstitial bridge. toLoadAd builds the ad,
 * attaches one listener and starts the load. That listener turns SDK callbacks into the base
 * class's load, impression, click and close reports. After a load, getEcpm parses the SDK's price
 * string, and bidSuccess or bidFail send the auction outcome to the SDK as a key/value map before
 * calling doBidSuccess or doBidFail. The ad object and the timeout flag are the state shared by
 * loading, bidding, showing and destroy.
 */
package com.kc.openset.advertisers.bd;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.kc.openset.ad.base.bridge.BaseInterstitialBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

/**
 *   插屏广告
 */
public class BDInterstitialAdapter extends BaseInterstitialBridge {

    private static final String FRONT = "BD";

    private static final String ADVERTISERS = "baidu";

    private static final String TAG = "BDInterstitialAdapter";

    /**
     * Set only by onAdFailed, when the failure code or message counts as a timeout per
     * BDInitAdapter.isTimeout. bidFail reads it to choose loss reason "100" over "900".
     */
    private boolean adnLoadTimeout;

    /**
     * Created anew by each toLoadAd and cleared by destroyAd. The pricing, bidding and usability
     * methods check it for null before use.
     */
    private ExpressInterstitialAd expressInterstitialAd;

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void destroyAd() {
        if (expressInterstitialAd != null) {
            // Once nulled, isUsable returns false and getEcpm takes its null-object default price
            // path.
            expressInterstitialAd.destroy();
            expressInterstitialAd = null;
        }
    }

    @Override
    public void toShowAd(Activity activity) {
        // Relies on toLoadAd having created the ad. The show outcome comes back through
        // onADExposed or onADExposureFailed.
        expressInterstitialAd.show(activity);
    }

    @Override
    public void toLoadAd() {
        // Replaces any earlier ad object, so prices and bid reports always refer to the latest
        // load.
        expressInterstitialAd = new ExpressInterstitialAd(getContext(), getPosId());
        // The listener and app id are set before load() so that no load callback is missed.
        setListener();
        expressInterstitialAd.setAppSid(BDInitAdapter.getBdAppKey());
        expressInterstitialAd.load();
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
    public String getRawEcpm() {
        // Returns the SDK's price string unparsed, or null before loading and after destroy.
        if (expressInterstitialAd != null) {
            return expressInterstitialAd.getECPMLevel();
        }
        return null;
    }

    @Override
    public int getEcpm() {
        if (expressInterstitialAd != null) {
            try {
                // Converts the SDK price string to whole units. Null, empty or unparsable strings
                // each log error 70035 and fall back to getExceptionBidDefaultPrice.
                String ecpm = expressInterstitialAd.getECPMLevel();
                if (ecpm == null || TextUtils.isEmpty(ecpm)) {
                    requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，价格为空，原始价格 ecpm=" + expressInterstitialAd.getECPMLevel());
                    return getExceptionBidDefaultPrice();
                } else {
                    // toBigInteger drops the fraction, so "125.9" yields 125.
                    return new BigDecimal(ecpm).toBigInteger().intValue();
                }
            } catch (Exception e) {
                // Reached by non-numeric text such as "abc", for which the BigDecimal constructor
                // throws NumberFormatException.
                requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + expressInterstitialAd.getECPMLevel() + " 异常信息=" + e);
                return getExceptionBidDefaultPrice();
            }
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            // Without an ad object, a separate default price is returned after logging error
            // 70043.
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public boolean isUsable() {
        // Usable only when an ad exists and the SDK reports it ready to show.
        return expressInterstitialAd != null && expressInterstitialAd.isReady();
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (expressInterstitialAd != null) {
            LinkedHashMap<String, Object> bidInfo = new LinkedHashMap<>();
            Integer reportAdn;
            // A null lossAdData is reported with fixed adn 10 and bid_t 4. Otherwise adn comes
            // from the loser's advertiser name and bid_t from whether it bid.
            if (lossAdData == null) {
                bidInfo.put("adn", 10);
                // The reported ecpm is BaseConfig.getSecondPrice applied to this ad's getPrice,
                // the same in both branches.
                bidInfo.put("ecpm", BaseConfig.getSecondPrice(getPrice()));
                reportAdn = 4;
            } else {
                int adn = BDInitAdapter.getADNID(lossAdData.getAdvertisers());
                // An ID of 9 from BDInitAdapter.getADNID is sent as 1.
                if (adn == 9) {
                    adn = 1;
                }
                bidInfo.put("adn", adn);
                bidInfo.put("ecpm", BaseConfig.getSecondPrice(getPrice()));
                reportAdn = lossAdData.isBidding() ? 3 : 1;
            }
            bidInfo.put("bid_t", reportAdn);
            // Whole seconds from the millisecond clock, e.g. 5,999 ms becomes 5.
            bidInfo.put("ad_time", System.currentTimeMillis() / 1000);
            // The SDK answers through this callback, and only a failed report is logged, with code
            // 70018. doBidSuccess below does not wait for it.
            expressInterstitialAd.biddingSuccess(bidInfo, (isSuccess, errorMsg, extParams) -> {
                if (!isSuccess) {
                    requestErrorLogUpLoad(String.valueOf(70018), errorMsg, getErrorTypeOther());
                }
            });
            doBidSuccess(BDInitAdapter.getBidExtraInfo(bidInfo));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 = " + getPrice());
        } else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败 = " + getPrice());
            requestErrorLogUpLoad(String.valueOf(70016), " expressInterstitialAd=" + expressInterstitialAd, getErrorTypeOther());
        }
    }
    

    @Override
    public void bidFail(WinAdData winAdData, boolean isTimeout) {
        if (expressInterstitialAd != null) {
            LinkedHashMap<String, Object> lossInfo = new LinkedHashMap<>();
            // For a loss, adn and ecpm describe the winning ad, not this one.
            lossInfo.put("adn", BDInitAdapter.getADNID(winAdData.getAdvertisers()));
            lossInfo.put("ecpm", winAdData.getPrice());
            String reportReason;
            // Timeout losses use "100" when this ad's own load failed with a timeout and "900"
            // otherwise. Other losses use "201" when getEcpm fell back to the exception default
            // price and "203" otherwise.
            if (isTimeout) {
                reportReason = adnLoadTimeout ? "100" : "900";
            } else {
                // Calling getEcpm here re-parses the price and can upload a 70035 error log as a
                // side effect.
                if (getEcpm() == getExceptionBidDefaultPrice()) {
                    reportReason = "201";
                } else {
                    reportReason = "203";
                }
            }
            lossInfo.put("ad_time", System.currentTimeMillis() / 1000);
            lossInfo.put("bid_t", winAdData.isBidding() ? 3 : 1);
            lossInfo.put("reason", reportReason);
            expressInterstitialAd.biddingFail(lossInfo, (isSuccess, errorMsg, extParams) -> {
                if (!isSuccess) {
                    requestErrorLogUpLoad(String.valueOf(70017), errorMsg, getErrorTypeOther());
                }
            });
            doBidFail(BDInitAdapter.getBidExtraInfo(lossInfo));

            LogUtilsBridge.writeD(TAG, "竞价失败上报成功 reason=" + reportReason + " winInfo=" + lossInfo);
        } else {
            LogUtilsBridge.writeD(TAG, "竞价失败上报失败 rewardVideoAd=null");
            requestErrorLogUpLoad(String.valueOf(70019), " expressInterstitialAd=" + expressInterstitialAd, getErrorTypeOther());
        }

    }

    /**
     * 设置监听
     */
    private void setListener() {
        // One listener serves both load and show events, and only the cache callbacks and failures
        // decide the load result.
        expressInterstitialAd.setLoadListener(new ExpressInterstitialListener() {
            /**
             * 获取广告成功且ecpm信息已保存到广告对象，但此时还未调用show展示广告
             * */
            @Override
            public void onADLoaded() {
                // Only logged: load success is reported later from onAdCacheSuccess, once the
                // creative is cached.
                LogUtilsBridge.writeD(TAG, "onADLoaded");
            }

            /**
             * 广告加载失败，可能是由于网络或者广告位流量受控等原因
             * */
            @Override
            public void onNoAd(int i, String s) {
                doAdLoadFailed(String.valueOf(i), s);
            }

            /**
             * 广告展示成功
             * */
            @Override
            public void onADExposed() {
                doAdImp();
            }

            /**
             * 广告展示失败
             * */
            @Override
            public void onADExposureFailed() {
                doAdShowFail(String.valueOf(70031));
            }

            /**
             * 点击广告
             * */
            @Override
            public void onAdClick() {
                doAdClick();
            }

            /**
             * 关闭广告
             */
            @Override
            public void onAdClose() {
                doAdClose();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtilsBridge.writeD(TAG, "onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtilsBridge.writeD(TAG, "onVideoDownloadFailed");
            }

            /**
             * 落地页关闭
             * */
            @Override
            public void onLpClosed() {
                LogUtilsBridge.writeD(TAG, "onLpClosed");
            }

            @Override
            public void onAdFailed(int i, String s) {
                // The timeout flag is recorded before the failure is forwarded, so a later bidFail
                // can pick the timeout reason.
                adnLoadTimeout = BDInitAdapter.isTimeout(String.valueOf(i)) || BDInitAdapter.isTimeout(s);
                doAdLoadFailed(String.valueOf(i), s);
            }

            @Override
            public void onAdCacheSuccess() {
                // This is the one place load success is reported.
                doAdLoadSuccess();
            }

            @Override
            public void onAdCacheFailed() {
                // A cache failure fails the whole load with local code 70037.
                doAdLoadFailed(String.valueOf(70037));
            }
        });

    }
}
