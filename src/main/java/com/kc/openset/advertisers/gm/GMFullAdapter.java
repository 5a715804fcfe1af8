/*
 * Adapts a mediated full-screen video ad to BaseFullBridge. toLoadAd builds a slot from the
 * requested orientation, with sound on and bid notification enabled. The load listener stores the
 * ad and reports success only once its video is cached. toShowAd attaches the play listener and
 * then shows the ad in the given activity. That listener maps show, click, close, completion and
 * skip onto base class events. Price, request id and readiness come from the ad's mediation
 * manager, with defaults when any link is missing.
 */
package com.kc.openset.advertisers.gm;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;
import com.kc.openset.ad.base.bridge.BaseFullBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.bean.Orientation;
import com.kc.openset.util.TrackUtils;

import java.math.BigDecimal;

public class GMFullAdapter extends BaseFullBridge {
    private static final String TAG = "GMFullAdapter";
    private static final String FRONT = "GM";
    private static final String ADVERTISERS = "gromore";
    /**
     * This is set only in the onFullScreenVideoCached callback that carries an ad, and it is
     * cleared by destroyAd.
     */
    private TTFullScreenVideoAd mTtFullScreenVideoAd;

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
    public void destroyAd() {
        // Only the mediation manager is destroyed. The field is then nulled, so isUsable turns
        // false and the price getters take their empty branches.
        if (null != mTtFullScreenVideoAd) {
            MediationFullScreenManager mediationManager = mTtFullScreenVideoAd.getMediationManager();
            if (null != mediationManager) {
                mediationManager.destroy();
            }
            mTtFullScreenVideoAd = null;
        }
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
    }

    /**
     * 获取广告返回的价格
     */
    @Override
    public int getEcpm() {
        // A missing ad object logs code 70043 and returns the null-object default price. A missing
        // manager or ecpm info logs code 70035 and returns the exception default price.
        if (null == mTtFullScreenVideoAd) {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
        MediationFullScreenManager mediationManager = mTtFullScreenVideoAd.getMediationManager();
        if (null == mediationManager) {
            requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，mediationManager=null");
            return getExceptionBidDefaultPrice();
        }
        MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
        if (null == showEcpm) {
            requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，MediationAdEcpmInfo=null");
            return getExceptionBidDefaultPrice();
        }
        String ecpm = "";
        try {
            ecpm = showEcpm.getEcpm();
            // Fractions are dropped, so "15.5" becomes 15. A null or unparsable string throws and
            // is logged with its raw value.
            return new BigDecimal(ecpm).intValue();
        } catch (Exception e) {
            requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + ecpm + " 异常信息=" + TrackUtils.getTrackStr(e));
            return getExceptionBidDefaultPrice();
        }
    }

    /**
     * 获取广告的父级 id
     */
    @Override
    public String getParentAdId() {
        // Any missing link returns an empty string here, whereas getRawEcpm returns null.
        if (null == mTtFullScreenVideoAd) {
            return "";
        }
        MediationFullScreenManager mediationManager = mTtFullScreenVideoAd.getMediationManager();
        if (null == mediationManager) {
            return "";
        }
        MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
        if (null == showEcpm) {
            return "";
        }
        return showEcpm.getRequestId();
    }

    /**
     * 广告源返回的原始价格
     */
    @Override
    public String getRawEcpm() {
        if (null == mTtFullScreenVideoAd) {
            return null;
        }
        MediationFullScreenManager mediationManager = mTtFullScreenVideoAd.getMediationManager();
        if (null == mediationManager) {
            return null;
        }
        MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
        if (null == showEcpm) {
            return null;
        }
        return showEcpm.getEcpm();
    }

    @Override
    public boolean isUsable() {
        if (null == mTtFullScreenVideoAd)
            return false;
        MediationFullScreenManager mediationManager = mTtFullScreenVideoAd.getMediationManager();
        if (null == mediationManager)
            return false;
        return mediationManager.isReady();
    }

    @Override
    public void toLoadAd() {
        Orientation orientation = getOrientation();
        AdSlot adSlot = new AdSlot.Builder().setCodeId(getPosId())
                // 2 横屏，1 竖屏
                .setOrientation(orientation == Orientation.HORIZONTAL ? 2 : 1)
                .setMediationAdSlot(new MediationAdSlot
                        .Builder()
                        .setMuted(false)
                        .setVolume(1f)
                        .setBidNotify(true)
                        .build())
                .build();

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());
        loadAndSetAdLoadListener(ttAdNative, adSlot);
    }

    @Override
    public void toShowAd(Activity activity) {
        setAdPlayEventListener(mTtFullScreenVideoAd);
        // Precondition: a cached ad exists, because the field is used without a null check. The
        // listener is set before showing so that the first show event is not missed.
        mTtFullScreenVideoAd.showFullScreenVideoAd(activity);
    }

    private void loadAndSetAdLoadListener(TTAdNative ttAdNative, AdSlot adSlot) {
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                doAdLoadFailed(String.valueOf(i), s);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // A load on its own does not mark success; the ad is not stored until its video is
                // cached.
                LogUtilsBridge.writeD(getLogTag(), "onFullScreenVideoAdLoad ttFullScreenVideoAd=" + ttFullScreenVideoAd);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtilsBridge.writeD(getLogTag(), "onFullScreenVideoCached ttFullScreenVideoAd=" + ttFullScreenVideoAd);
                // The ad is stored before success is reported, so the getters already see it when
                // success is signalled.
                mTtFullScreenVideoAd = ttFullScreenVideoAd;
                doAdLoadSuccess();
            }

            @Override
            public void onFullScreenVideoCached() {
                // The no-argument cached callback carries no ad, so it cannot signal success.
                LogUtilsBridge.writeD(getLogTag(), "onFullScreenVideoCached");
            }
        });
    }

    private void setAdPlayEventListener(TTFullScreenVideoAd ttFullScreenVideoAd) {
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                // Showing counts as both video start and impression, in that order.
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
                // Video end is reported here, while close and skip are reported by their own
                // callbacks.
                doAdVideoEnd();
                LogUtilsBridge.writeD(getLogTag(), "onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                doAdSkip();
            }
        });
    }

}
