/*
 * Wraps a Baidu splash ad in the BaseSplashBridge contract. toLoadAd builds the request parameters
 * and the SDK object, whose interaction listener turns SDK callbacks into the bridge's doAd*
 * events for load, exposure, click, skip and close. The ad is shown into a caller-supplied
 * ViewGroup, and its price is read from the SDK's eCPM level. bidSuccess or bidFail report the
 * auction result back to the SDK. The splashAd field is shared by every method; before toLoadAd or
 * after destroyAd, the readiness, bid and price methods take their null branches.
 */
package com.kc.openset.advertisers.bd;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.kc.openset.ad.base.bridge.BaseSplashBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.util.TrackUtils;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

public class BDSplashAdapter extends BaseSplashBridge {
    private static final String TAG = "BDSplashAdapter";
    private static final String ADVERTISERS = "baidu";
    private static final String FRONT = "BD";
    private SplashAd splashAd;  //广告对象
    /**
     * Set from each onAdFailed message and read by bidFail to tell an SDK-side timeout from a
     * timeout elsewhere.
     */
    private boolean adnLoadTimeout;//广告商是否请求超时


    //定义监听
    private void setListener(RequestParameters requestParameters) {
        splashAd = new SplashAd(getContext(), getPosId(), requestParameters, new SplashInteractionListener() {

            @Override
            public void onAdCacheFailed() {
                // A cache failure is reported as a load failure with code 70037, while only
                // onAdCacheSuccess reports load success.
                doAdLoadFailed(String.valueOf(70037));
            }

            @Override
            public void onAdCacheSuccess() {
                doAdLoadSuccess();
            }

            @Override
            public void onAdPresent() {
                LogUtilsBridge.writeD(TAG, "onAdPresent");
            }

            @Override
            public void onAdClick() {
                doAdClick();
            }

            @Override
            public void onAdDismissed() {
                doAdClose();
            }

            @Override
            public void onAdFailed(String s) {
                // Recorded before the failure is reported, so a later bidFail sees the timeout
                // flag for this load.
                adnLoadTimeout = BDInitAdapter.isTimeout(s);
                doAdLoadFailed(s, "加载失败");
            }

            @Override
            public void onLpClosed() {
                LogUtilsBridge.writeD(getLogTag(), "onLpClosed");
            }

            @Override
            public void onADLoaded() {
                LogUtilsBridge.writeD(getLogTag(), "onADLoaded");
            }

            @Override
            public void onAdExposed() {
                // Impressions are counted on exposure, not on onAdPresent, which only logs.
                doAdImp();
            }

            @Override
            public void onAdSkip() {
                doAdSkip();
            }
        });
    }

    //开始加载广告
    @Override
    public void toLoadAd() {
        // The SDK timeout extra is the bridge's default load timeout. Both extras are passed as
        // strings, including loadAfterCacheEnd set to "true".
        final RequestParameters requestParameters = new RequestParameters.Builder()
                .addExtra("timeout", String.valueOf(getDefaultLoadTimeout()))
                .addExtra("loadAfterCacheEnd", "true")
                .build();
        // Must run before setAppSid and load, because this is what creates splashAd.
        setListener(requestParameters);
        splashAd.setAppSid(BDInitAdapter.getBdAppKey());
        //获取广告
        splashAd.load();
    }


    @Override
    public void bidSuccess(LossAdData lossInfo) {
        //容错上一家没带ADN信息
        if (splashAd != null) {
            LinkedHashMap<String, Object> extParams = new LinkedHashMap<>();

            // Same rules as the rewarded adapter: bid_t is 1 by default, 4 with adn 10 when there
            // is no loss info, and 3 when the loss info says bidding. An ADN id of 9 is sent as 1.
            int bid_t = 1;
            if (lossInfo == null) {
                extParams.put("adn", 10);
                extParams.put("ecpm", BaseConfig.getSecondPrice(getPrice()));
                bid_t = 4;
            } else {
                int winAdn = BDInitAdapter.getADNID(lossInfo.getAdvertisers());
                extParams.put("adn", winAdn == 9 ? 1 : winAdn);
                extParams.put("ecpm", BaseConfig.getSecondPrice(getPrice()));
                if (lossInfo.isBidding()) {
                    bid_t = 3;
                }
            }
            extParams.put("bid_t", bid_t);
            // Timestamp in whole seconds, e.g. 12345 ms becomes 12.
            extParams.put("ad_time", System.currentTimeMillis() / 1000);

            // The SDK callback only matters on failure, where it uploads error 70018; doBidSuccess
            // runs without waiting for it.
            splashAd.biddingSuccess(extParams, (isSuccess, errorMsg, map) -> {
                if (!isSuccess) {
                    requestErrorLogUpLoad(String.valueOf(70018), errorMsg, getErrorTypeOther());
                }
            });
            doBidSuccess(BDInitAdapter.getBidExtraInfo(extParams));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 = " + getPrice());
        } else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败 = " + getPrice());
            requestErrorLogUpLoad(String.valueOf(70016), " splashAd=" + splashAd, getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winInfo, boolean isTimeout) {
        if (splashAd != null) {
            LinkedHashMap<String, Object> extParams = new LinkedHashMap<>();
            extParams.put("adn", BDInitAdapter.getADNID(winInfo.getAdvertisers()));
            extParams.put("ecpm", winInfo.getPrice());
            String reason;
            // A timeout gives reason 100 if the SDK reported a timeout and 900 otherwise. Without
            // a timeout, the reason is 201 when getEcpm returned the exception default price and
            // 203 for any other price.
            if (isTimeout) {
                if (adnLoadTimeout) {
                    reason = "100";
                } else {
                    reason = "900";
                }
            } else if (getEcpm() == getExceptionBidDefaultPrice()) {
                reason = "201";
            } else {
                reason = "203";
            }
            extParams.put("ad_time", System.currentTimeMillis() / 1000);
            extParams.put("bid_t", winInfo.isBidding() ? 3 : 1);
            extParams.put("reason", reason);

            splashAd.biddingFail(extParams, (isSuccess, errorMsg, map) -> {
                if (!isSuccess) {
                    requestErrorLogUpLoad(String.valueOf(70019), errorMsg, getErrorTypeOther());
                }
            });
            doBidFail(BDInitAdapter.getBidExtraInfo(extParams));
            LogUtilsBridge.writeD(TAG, "竞价失败上报成功 reason=" + reason + " winInfo=" + extParams);
        } else {
            LogUtilsBridge.writeD(TAG, "竞价失败上报失败 rewardVideoAd=null");
            requestErrorLogUpLoad(String.valueOf(70017), " splashAd=" + splashAd, getErrorTypeOther());
        }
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
    public String getLogTag() {
        return TAG;
    }

    @Override
    public boolean isUsable() {
        if (splashAd != null) {
            return splashAd.isReady();
        }
        return false;
    }

    @Override
    public void toShowAd(Activity activity, ViewGroup viewGroup) {
        // Shows the cached splash inside the container the bridge passes in.
        splashAd.show(viewGroup);
    }

    @Override
    public boolean isDealWithByAdvertisers() {
        return false;
    }

    @Override
    public void destroyAd() {
        // Guarded so repeated destroyAd calls release the SDK ad once and then do nothing.
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    @Override
    public boolean isBindActivityLifeCycle() {
        return true;
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public String getParentAdId() {
        if (splashAd != null) {
            return String.valueOf(splashAd.getAdDataForKey("request_id"));
        }
        return "bd_splash";
    }

    @Override
    public int getEcpm() {
        if (splashAd != null) {
            try {
                // Parses the SDK's eCPM level with BigDecimal and truncates toward zero, so "12.8"
                // yields 12. An empty value, or text like "abc" that throws, uploads error 70035
                // and returns the exception default price.
                String ecpm_level = splashAd.getECPMLevel();
                if (TextUtils.isEmpty(ecpm_level)) {
                    requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，价格为空，原始价格 ecpm=" + splashAd.getECPMLevel());
                    return getExceptionBidDefaultPrice();
                } else {
                    return new BigDecimal(ecpm_level).intValue();
                }
            } catch (Exception e) {
                requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + splashAd.getECPMLevel() + " 异常信息=" + TrackUtils.getTrackStr(e));
                return getExceptionBidDefaultPrice();
            }
        }
        // Reached only when there is no ad object, which uses a separate default price and error
        // 70043.
        requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
        return getAdObjIsNullBidDefaultPrice();
    }

    @Override
    public String getRawEcpm() {
        if (splashAd != null) {
            return splashAd.getECPMLevel();
        }
        return null;
    }
}
