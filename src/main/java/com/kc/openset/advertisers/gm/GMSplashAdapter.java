/*
 * Wraps a mediated splash ad from TTAdSdk behind BaseSplashBridge, turning SDK callbacks into the
 * base class's doAd events. toLoadAd sizes the request to the full screen and starts a load
 * bounded by the default timeout. onSplashLoadSuccess stores the ad in mCsjSplashAd and reports
 * success. toShowAd attaches the interaction listener and renders into the caller's container, so
 * a successful load must come first. Price, raw price and request id follow the ad to its
 * mediation manager to its show-ECPM info, and destroyAd releases the manager and clears the
 * field.
 */
package com.kc.openset.advertisers.gm;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;
import com.kc.openset.ad.base.bridge.BaseSplashBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.ScreenUtilBridge;
import com.kc.openset.util.TrackUtils;

import java.math.BigDecimal;

public class GMSplashAdapter extends BaseSplashBridge {

    private final static String TAG = "GMSplashAdapter";
    private static final String ADVERTISERS = "gromore";
    private static final String FRONT = "GM";

    /**
     * Set only by the load-success callback and cleared by destroyAd; the show, readiness and
     * price methods all check it or use it.
     */
    private CSJSplashAd mCsjSplashAd;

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
    public boolean isLoadByActivity() {
        // Tells the base class that this adapter does not load by activity; toLoadAd reads its
        // screen size from getContext().
        return false;
    }

    @Override
    public void toLoadAd() {
        // The screen's pixel size is offered as the accepted image size, so a 1080 by 2340 display
        // requests 1080x2340.
        DisplayMetrics dm = ScreenUtilBridge.getMetrics(getContext());
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getPosId())
                .setImageAcceptedSize(width, height)
                .build();

        loadAndSetAdLoadListener(adSlot);
    }

    //实现开屏广告加载监听
    private void loadAndSetAdLoadListener(AdSlot adSlot) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative adNative = ttAdManager.createAdNative(getActivity());
        // The load is bounded by the base class's default timeout, passed as the last argument.
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                // Stored before doAdLoadSuccess so the field is already set when the base class
                // reacts to success.
                mCsjSplashAd = csjSplashAd;
                doAdLoadSuccess();
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                doAdLoadFailed(String.valueOf(csjAdError.getCode()), csjAdError.getMsg());
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // Only logged; load success was already reported when the ad loaded.
                LogUtilsBridge.writeD(getLogTag(), "onSplashRenderSuccess");
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                // A render failure after a successful load is reported as a show failure, not a
                // load failure.
                doAdShowFail(String.valueOf(csjAdError.getCode()), csjAdError.getMsg());
            }
        }, getDefaultLoadTimeout());
    }

    @Override
    public void toShowAd(Activity activity, ViewGroup viewContainer) {
        // The listener goes on before showSplashView so the show callback is captured;
        // mCsjSplashAd is used unchecked here.
        setAdPlayEventListener(mCsjSplashAd);
        mCsjSplashAd.showSplashView(viewContainer);
    }

    //实现开屏广告展示监听
    private void setAdPlayEventListener(CSJSplashAd csjSplashAd) {
        csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {

            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                doAdImp();
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                doAdClick();
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                // closeType 1 is reported as a skip; every other value is reported as an ordinary
                // close.
                if (closeType == 1) {
                    doAdSkip();
                } else {
                    doAdClose();
                }

            }

        });
    }

    @Override
    public boolean isUsable() {
        // True only when the ad, its manager and the manager's isReady all hold; a null link gives
        // false.
        if (mCsjSplashAd == null) {
            return false;
        }
    	MediationSplashManager mediationManager = mCsjSplashAd.getMediationManager();
        if (mediationManager == null) {
            return false;
        }
        return mediationManager.isReady();
    }

    @Override
    public int getEcpm() {
        // No ad object uses the ad-null default price; a missing manager or ECPM info uses the
        // exception default, each after an error log upload.
        if (mCsjSplashAd == null) {
            requestErrorLogUpLoad(String.valueOf(70043),
                    "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
        MediationSplashManager mediationSplashManager = mCsjSplashAd.getMediationManager();
        if (mediationSplashManager == null) {
            requestErrorLogUpLoad(String.valueOf(70035),
                    "价格返回异常，mediationManager=null");
            return getExceptionBidDefaultPrice();
        }

        MediationAdEcpmInfo mediationAdEcpmInfo = mediationSplashManager.getShowEcpm();
        if (mediationAdEcpmInfo == null) {
            requestErrorLogUpLoad(String.valueOf(70035),
                    "价格返回异常，MediationAdEcpmInfo=null");
            return getExceptionBidDefaultPrice();
        }
        // Pre-set so the catch block can still build its message if getEcpm itself throws.
        String ecpm = "";
        try {
            ecpm = mediationAdEcpmInfo.getEcpm();
            // intValue drops any fraction, so "850.9" gives 850; a null or non-numeric string
            // throws and falls to the exception default.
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
        if (mCsjSplashAd == null) {
            return null;
        }
        MediationSplashManager mediationSplashManager = mCsjSplashAd.getMediationManager();
        if (mediationSplashManager == null) {
            return null;
        }
        MediationAdEcpmInfo mediationAdEcpmInfo = mediationSplashManager.getShowEcpm();
        if (mediationAdEcpmInfo == null) {
            return null;
        }
        return mediationAdEcpmInfo.getEcpm();
    }

    @Override
    public void destroyAd() {
        // Destroys the manager, then clears the field so isUsable turns false; repeated calls do
        // nothing.
        if (mCsjSplashAd != null) {
            MediationSplashManager mediationSplashManager = mCsjSplashAd.getMediationManager();
            if (mediationSplashManager != null) {
                mediationSplashManager.destroy();;
            }
            mCsjSplashAd = null;
        }
    }

    @Override
    public String getParentAdId() {
        // Request id of the shown ad, or an empty string rather than null when any link is
        // missing.
        if (mCsjSplashAd == null) {
            return "";
        }
        MediationSplashManager mediationSplashManager = mCsjSplashAd.getMediationManager();
        if (mediationSplashManager == null) {
            return "";
        }
        MediationAdEcpmInfo mediationAdEcpmInfo = mediationSplashManager.getShowEcpm();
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
