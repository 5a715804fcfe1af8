/*
 * Adapts a mediated draw-feed video ad to BaseDrawNativeBridge. toLoadAd requests one ad sized to
 * the screen, and the load callback keeps the first ad and reports success. toShowAd attaches
 * render and dislike listeners and then calls render. The rendered view is held only through a
 * weak reference and is passed to the base class on render success and with every click and
 * impression. Price, request id and readiness are read from the ad's mediation manager, with
 * fallbacks when any link is missing. destroyAd clears the ad and the view, so afterwards every
 * getter takes its empty-object branch.
 */
package com.kc.openset.advertisers.gm;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.kc.openset.ad.base.bridge.BaseDrawNativeBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.ScreenUtilBridge;
import com.kc.openset.util.TrackUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

public class GMDrawNativeAdapter extends BaseDrawNativeBridge {
    private static final String TAG = "GMDrawNativeAdapter";
    private static final String FRONT = "GM";
    private static final String ADVERTISERS = "gromore";
    /**
     * This is set only by a load callback whose list is non-empty and whose first ad has a
     * mediation manager, and it is cleared by destroyAd.
     */
    private TTDrawFeedAd mTtDrawFeedAd;
    /**
     * The reference is weak so the adapter does not keep the rendered view alive. It is set in
     * onRenderSuccess and read by the click and impression callbacks.
     */
    private WeakReference<View> mNativeView;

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
        if (null != mTtDrawFeedAd) {
            mTtDrawFeedAd.destroy();
            mTtDrawFeedAd = null;
        }
        mNativeView = null;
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
        // A missing ad object logs code 70043 and returns the null-object default price. The two
        // checks below log code 70035 and return the exception default price instead.
        if (null == mTtDrawFeedAd) {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
        MediationNativeManager mediationManager = mTtDrawFeedAd.getMediationManager();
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
            // The SDK price is a string. BigDecimal accepts decimals and intValue drops the
            // fraction, so "123.9" gives 123. A null or non-numeric string throws and falls into
            // the catch, which logs the raw value.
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
        // Any missing link returns an empty string here, unlike getRawEcpm, which returns null.
        if (null == mTtDrawFeedAd) {
            return "";
        }
        MediationNativeManager mediationManager = mTtDrawFeedAd.getMediationManager();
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
        if (null == mTtDrawFeedAd) {
            return null;
        }
        MediationNativeManager mediationManager = mTtDrawFeedAd.getMediationManager();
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
        if (null == mTtDrawFeedAd)
            return false;
        MediationNativeManager mediationManager = mTtDrawFeedAd.getMediationManager();
        if (null == mediationManager)
            return false;
        // Readiness comes only from the mediation manager, so a destroyed or never-loaded adapter
        // reports false.
        return mediationManager.isReady();
    }

    @Override
    public void toLoadAd() {
        DisplayMetrics displayMetrics = ScreenUtilBridge.getMetrics(getContext());
        // Asks for exactly one ad, with the accepted image size set to the full screen size in
        // pixels.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(getPosId())
                .setImageAcceptedSize(displayMetrics.widthPixels, displayMetrics.heightPixels)
                .setAdCount(1)
                .build();
        loadAndSetAdLoadListener(adSlot);
    }

    @Override
    public void toShowAd(Activity activity) {
        // Precondition: a load has succeeded, because mTtDrawFeedAd is used without a null check.
        // Both listeners are attached before render so that no render or dislike callback arrives
        // unhandled.
        setAdRenderListener(mTtDrawFeedAd);
        setAdDisLikeListener(activity, mTtDrawFeedAd);
        mTtDrawFeedAd.render();
    }

    private void loadAndSetAdLoadListener(AdSlot adSlot) {
        TTAdSdk.getAdManager()
                .createAdNative(getActivity())
                .loadDrawFeedAd(adSlot,
                        new TTAdNative.DrawFeedAdListener() {
                            @Override
                            public void onError(int i, String s) {
                                doAdLoadFailed(String.valueOf(i), s);
                            }

                            @Override
                            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                                // Only the first ad is used. A null or empty list, or an ad
                                // without a mediation manager, is reported as load failure 70020
                                // and leaves the field unchanged.
                                if (null == list || list.isEmpty()) {
                                    doAdLoadFailed(String.valueOf(70020), "GroMore Draw广告加载成功，但是返回对象为空。list=" + list);
                                    return;
                                }
                                TTDrawFeedAd ttDrawFeedAd = list.get(0);
                                if (ttDrawFeedAd.getMediationManager() == null) {
                                    doAdLoadFailed(String.valueOf(70020), "GroMore Draw广告加载成功，但是返回对象为空。mediationManager=null");
                                    return;
                                }
                                mTtDrawFeedAd = ttDrawFeedAd;
                                doAdLoadSuccess();
                            }
                        });
    }

    private void setAdRenderListener(TTDrawFeedAd ttDrawFeedAd) {
        ttDrawFeedAd.setExpressRenderListener(new MediationExpressRenderListener() {

            @Override
            public void onAdClick() {
                // The view is null if a click or show arrives before onRenderSuccess, or after the
                // view has been garbage-collected.
                doAdClick(null == mNativeView ? null : mNativeView.get());
            }

            @Override
            public void onAdShow() {
                doAdImp(null == mNativeView ? null : mNativeView.get());
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                doAdShowFail(String.valueOf(i), s);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1, boolean b) {
                LogUtilsBridge.writeD(getLogTag(), "onRenderSuccess view=" + view + " width=" + v + " height=" + v1 + " 是否是模板=" + b);
                // The view stored and given to the base class is the ad's own getAdView, not the
                // view argument of this callback.
                View view2 = ttDrawFeedAd.getAdView();
                mNativeView = new WeakReference<>(view2);
                drawNativeLoadToShow(view2);
            }
        });
    }

    private void setAdDisLikeListener(Activity activity, TTDrawFeedAd ttDrawFeedAd) {
        ttDrawFeedAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {

            // Dislike events are only logged; they do not close or remove the ad.
            @Override
            public void onShow() {
                LogUtilsBridge.writeD(getLogTag(), "onShow");
            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                LogUtilsBridge.writeD(getLogTag(), "i=" + i + " s=" + s + " b=" + b);
            }

            @Override
            public void onCancel() {
                LogUtilsBridge.writeD(getLogTag(), "onCancel");
            }
        });
    }

}
