/*
 * Wraps a mediated rewarded-video ad from TTAdSdk behind the BaseRewardBridge contract, turning
 * SDK callbacks into the base class's doAd events. toLoadAd builds an AdSlot and starts an
 * asynchronous load. The ad object arrives in onRewardVideoCached and is kept in mTtRewardVideoAd,
 * which the show, readiness, price and cleanup methods all read. toShowAd attaches the playback
 * listener and then shows the ad, so it depends on an earlier successful load. Price, raw price
 * and request id each walk from the ad to its mediation manager to its show-ECPM info, falling
 * back when any link is null.
 */
package com.kc.openset.advertisers.gm;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.kc.openset.ad.base.bridge.BaseRewardBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.bean.Orientation;
import com.kc.openset.util.TrackUtils;

import java.math.BigDecimal;

public class GMRewardAdapter extends BaseRewardBridge {

    private final static String TAG = "GMRewardAdapter";
    private static final String ADVERTISERS = "gromore";
    private static final String FRONT = "GM";

    /**
     * Set by the cache callback; null before loading succeeds and again after destroyAd, which is
     * what isUsable and the price methods test first.
     */
    private TTRewardVideoAd mTtRewardVideoAd;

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
    public void toLoadAd() {
        // Any orientation other than HORIZONTAL, including null, falls through to 1.
        Orientation orientation = getOrientation();
        // 2 = horizontal, 1 = vertical
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getPosId())
                .setOrientation(orientation == Orientation.HORIZONTAL ? 2 : 1)
                .build();

        loadAndSetAdLoadListener(adSlot);
    }

    //加载与拉取监听
    private void loadAndSetAdLoadListener(final AdSlot adSlot) {
        // A new TTAdNative is created for each load from the current activity; the listener below
        // is called back asynchronously and fills the ad field.
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative adNative = ttAdManager.createAdNative(getActivity());
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int i, String s) {
                doAdLoadFailed(String.valueOf(i), s);
            }

            @Override
            public void onRewardVideoCached() {
                LogUtilsBridge.writeD(getLogTag(), "onRewardVideoCached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                // Success is reported only here, once the video is cached, not in
                // onRewardVideoAdLoad; the ad is stored first so the field is already set when the
                // base class reacts to doAdLoadSuccess.
                mTtRewardVideoAd = ttRewardVideoAd;
                doAdLoadSuccess();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                LogUtilsBridge.writeD(getLogTag(), "onRewardVideoAdLoad");
            }
        });
    }

    @Override
    public void toShowAd(Activity activity) {
        // The listener is attached before showing so onAdShow is not missed; the field is used
        // without a null check, so a successful load must come first.
        setAdPlayEventListener(mTtRewardVideoAd);
        mTtRewardVideoAd.showRewardVideoAd(activity);
    }

    //播放广告监听事件
    private void setAdPlayEventListener(final TTRewardVideoAd rewardVideoAd) {
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                // One show event is reported as both video start and impression, in that order.
                doAdVideoStart();
                doAdImp();
            }

            @Override
            public void onAdVideoBarClick() {
                doAdClick();
            }

            @Override
            public void onAdClose() {
                doAdClose();
            }

            @Override
            public void onVideoComplete() {
                doAdVideoEnd();
            }

            @Override
            public void onVideoError() {
                doAdShowFail(String.valueOf(70031), "GroMore激励广告播放失败");
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                // Only logged; the reward is reported from onRewardArrived.
                LogUtilsBridge.writeD(getLogTag(), "onRewardVerify b=" + b + " i=" + i + " s=" + s + " i1=" + i1 + " s1=" + s1);
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // The reward is reported whatever isRewardValid says; a false flag additionally
                // uploads an error log carrying the reward type and extras.
                doAdReward();
                if (!isRewardValid) {
                    requestErrorLogUpLoad(String.valueOf(70032),
                            "GroMore激励广告回调了onRewardArrived方法，但是参数isRewardValid=false（是否发放奖励）"
                                    + " rewardType=" + rewardType + " bundle=" + extraInfo, getErrorTypeOther());
                }
            }

            @Override
            public void onSkippedVideo() {
                doAdSkip();
            }
        });
    }

    @Override
    public boolean isUsable() {
        // True only when the ad, its mediation manager and the manager's isReady all hold; a null
        // link gives false instead of an exception.
        if (mTtRewardVideoAd == null) {
            return false;
        }
        MediationRewardManager mediationManager = mTtRewardVideoAd.getMediationManager();
        if (mediationManager == null) {
            return false;
        }
        return mediationManager.isReady();
    }

    @Override
    public int getEcpm() {
        // Fallback ladder: with no ad object, the ad-null default price is used; with a missing
        // manager or ECPM info, the exception default price is used, each after an error log
        // upload.
        if (mTtRewardVideoAd == null) {
            requestErrorLogUpLoad(String.valueOf(70043),
                    "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
        MediationRewardManager mediationRewardManager = mTtRewardVideoAd.getMediationManager();
        if (mediationRewardManager == null) {
            requestErrorLogUpLoad(String.valueOf(70035),
                    "价格返回异常，mediationManager=null");
            return getExceptionBidDefaultPrice();
        }

        MediationAdEcpmInfo mediationAdEcpmInfo = mediationRewardManager.getShowEcpm();
        if (mediationAdEcpmInfo == null) {
            requestErrorLogUpLoad(String.valueOf(70035),
                    "价格返回异常，MediationAdEcpmInfo=null");
            return getExceptionBidDefaultPrice();
        }
        // Pre-set so the catch block can still build its message if getEcpm itself throws.
        String ecpm = "";
        try {
            ecpm = mediationAdEcpmInfo.getEcpm();
            // BigDecimal accepts decimal strings and intValue drops the fraction, so "1234.56"
            // gives 1234; a null or non-numeric string throws and lands in the catch.
            return new BigDecimal(ecpm).intValue();
        } catch (Exception e) {
            requestErrorLogUpLoad(String.valueOf(70035),
                    "价格返回异常，原始价格 ecpm=" + ecpm +
                            " 异常信息=" + TrackUtils.getTrackStr(e));
            return getExceptionBidDefaultPrice();
        }
    }

    @Override
    public String getRawEcpm() {
        // Same chain as getEcpm but unparsed and silent: any missing link yields null.
        if (mTtRewardVideoAd == null) {
            return null;
        }
        MediationRewardManager mediationRewardManager = mTtRewardVideoAd.getMediationManager();
        if (mediationRewardManager == null) {
            return null;
        }
        MediationAdEcpmInfo mediationAdEcpmInfo = mediationRewardManager.getShowEcpm();
        if (mediationAdEcpmInfo == null) {
            return null;
        }
        return mediationAdEcpmInfo.getEcpm();
    }

    @Override
    public void destroyAd() {
        // Destroys the mediation manager, then clears the field so later isUsable calls return
        // false; a second call does nothing.
        if (mTtRewardVideoAd != null) {
            MediationRewardManager mediationRewardManager = mTtRewardVideoAd.getMediationManager();
            if (mediationRewardManager != null) {
                mediationRewardManager.destroy();;
            }
            mTtRewardVideoAd = null;
        }
    }

    @Override
    public String getParentAdId() {
        // Gives the show info's request id, but an empty string rather than null when any link is
        // missing.
        if (mTtRewardVideoAd == null) {
            return "";
        }
        MediationRewardManager mediationRewardManager = mTtRewardVideoAd.getMediationManager();
        if (mediationRewardManager == null) {
            return "";
        }
        MediationAdEcpmInfo mediationAdEcpmInfo = mediationRewardManager.getShowEcpm();
        if (mediationAdEcpmInfo == null) {
            return "";
        }
        return mediationAdEcpmInfo.getRequestId();
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
    }
}
