/*
 * Wraps a Baidu rewarded-video ad in the BaseRewardBridge contract. toLoadAd creates the SDK
 * object and its listener, and the listener's callbacks become the bridge's doAd* events for load,
 * show, click, skip, close and reward. The price comes from the SDK's eCPM level through getEcpm.
 * After the auction the bridge calls bidSuccess or bidFail, which send win or loss notices back to
 * the SDK with the competing network and price. The rewardVideoAd field is shared by all of these;
 * before toLoadAd runs or after destroyAd clears it, the bid, price and readiness methods take
 * their null branches.
 */
package com.kc.openset.advertisers.bd;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.kc.openset.ad.base.bridge.BaseRewardBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.util.TrackUtils;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

public class BDRewardAdapter extends BaseRewardBridge {
    private static final String TAG = "BDRewardAdapter";
    private static final String ADVERTISERS = "baidu";
    private static final String FRONT = "BD";
    private RewardVideoAd rewardVideoAd;  //广告对象
    /**
     * Set from each onAdFailed message and read by bidFail to tell an SDK-side timeout from a
     * timeout elsewhere.
     */
    private boolean adnLoadTimeout;//广告商是否请求超时

    private RewardVideoAd getRewardObj(String appIds) {
        return new RewardVideoAd(getContext(), appIds, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onVideoDownloadSuccess() {
                // Load success is signalled here, after the video download, rather than in
                // onAdLoaded, which only logs.
                doAdLoadSuccess();
            }

            @Override
            public void onVideoDownloadFailed() {
                doAdLoadFailed(String.valueOf(70037));
            }

            @Override
            public void playCompletion() {
                doAdVideoEnd();
            }

            @Override
            public void onAdShow() {
                // An exposure both counts an impression and starts video tracking, in that order.
                doAdImp();
                doAdVideoStart();
            }

            @Override
            public void onAdClick() {
                doAdClick();
            }

            @Override
            public void onAdSkip(float v) {
                doAdSkip();
            }

            @Override
            public void onAdClose(float v) {
                doAdClose();
            }

            @Override
            public void onRewardVerify(boolean b) {
                // The reward is passed on whatever b holds; a false b also uploads error 70032 so
                // unverified rewards can be traced.
                doAdReward();
                if (!b) {
                    requestErrorLogUpLoad(String.valueOf(70032),
                            "百度激励广告回调了onRewardVerify方法，但是参数boolean b(是否发放奖励)返回false",
                            getErrorTypeOther());
                }
            }

            @Override
            public void onAdFailed(String s) {
                // Recorded before the failure is reported, so a later bidFail sees the timeout
                // flag for this load.
                adnLoadTimeout = BDInitAdapter.isTimeout(s);
                doAdLoadFailed(s, "百度激励广告加载失败");
            }

            @Override
            public void onAdLoaded() {
                LogUtilsBridge.writeD(getLogTag(), "onAdLoaded");
            }
        });
    }


    //开始加载广告
    @Override
    public void toLoadAd() {
        //获取广告
        rewardVideoAd = getRewardObj(getPosId());
        // The app key from BDInitAdapter is set on the fresh object before load; each toLoadAd
        // call replaces any earlier ad object.
        rewardVideoAd.setAppSid(BDInitAdapter.getBdAppKey());
        rewardVideoAd.load();
    }


    @Override
    public void bidSuccess(LossAdData lossInfo) {
        //容错上一家没带ADN信息
        if (rewardVideoAd != null) {
            LinkedHashMap<String, Object> extParams = new LinkedHashMap<>();
            // bid_t starts at 1. With no loss info it becomes 4 and adn is 10; with loss info from
            // a bidding rival it becomes 3. For example, a non-bidding rival whose ADN id is 9 is
            // sent as adn 1 with bid_t 1. In both branches ecpm is the second price derived from
            // this ad's own price.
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

            // The SDK callback only matters on failure, where it uploads error 70018 with its
            // message; doBidSuccess runs right away without waiting for it.
            rewardVideoAd.biddingSuccess(extParams, (isSuccess, errorMsg, map) -> {
                if (!isSuccess) {
                    requestErrorLogUpLoad(String.valueOf(70018), errorMsg, getErrorTypeOther());
                }
            });
            doBidSuccess(BDInitAdapter.getBidExtraInfo(extParams));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 = " + getPrice());
        } else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败 = " + getPrice());
            requestErrorLogUpLoad(String.valueOf(70016), " rewardVideoAd=" + rewardVideoAd, getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winInfo, boolean isTimeout) {
        if (rewardVideoAd != null) {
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

            rewardVideoAd.biddingFail(extParams, (isSuccess, errorMsg, map) -> {
                if (!isSuccess) {
                    requestErrorLogUpLoad(String.valueOf(70019), errorMsg, getErrorTypeOther());
                }
            });
            doBidFail(BDInitAdapter.getBidExtraInfo(extParams));
            LogUtilsBridge.writeD(TAG, "竞价失败上报成功 reason=" + reason + " winInfo=" + extParams);
        } else {
            LogUtilsBridge.writeD(TAG, "竞价失败上报失败 rewardVideoAd=null");
            requestErrorLogUpLoad(String.valueOf(70017), " rewardVideoAd=" + rewardVideoAd, getErrorTypeOther());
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
        if (rewardVideoAd != null) {
            // False until toLoadAd has created the ad and after destroyAd clears it.
            return rewardVideoAd.isReady();
        }
        return false;
    }

    @Override
    public void toShowAd(Activity activity) {
        rewardVideoAd.show();
    }

    @Override
    public void destroyAd() {
        // Only drops the reference; later calls to isUsable, getEcpm and getParentAdId take their
        // null branches.
        rewardVideoAd = null;
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public String getParentAdId() {
        if (rewardVideoAd != null) {
            return String.valueOf(rewardVideoAd.getAdDataForKey("request_id"));
        }
        return "bd_reward";
    }

    @Override
    public int getEcpm() {
        if (rewardVideoAd != null) {
            try {
                // Parses the SDK's eCPM level with BigDecimal and truncates toward zero, so "12.8"
                // yields 12. An empty value, or text like "abc" that throws, uploads error 70035
                // and returns the exception default price.
                String ecpm_level = rewardVideoAd.getECPMLevel();
                if (TextUtils.isEmpty(ecpm_level)) {
                    requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，价格为空，原始价格 ecpm=" + rewardVideoAd.getECPMLevel());
                    return getExceptionBidDefaultPrice();
                } else {
                    return new BigDecimal(ecpm_level).intValue();
                }
            } catch (Exception e) {
                requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + rewardVideoAd.getECPMLevel() + " 异常信息=" + TrackUtils.getTrackStr(e));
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
        if (rewardVideoAd != null) {
            return rewardVideoAd.getECPMLevel();
        }
        return null;
    }
}
