/*
 * Adapts a splash-screen ad from the KsAdSDK to the BaseSplashBridge lifecycle. toLoadAd builds a
 * one-ad scene from the position id and asks the SDK load manager for a splash ad, and the load
 * callback stores the ad in mKsSplashScreenAd before reporting success. That one field is the
 * shared state: isUsable, getEcpm, bidSuccess, bidFail and toShowAd all read it, and destroyAd
 * clears it. Bid results go back to the SDK ad object through setBidEcpm or
 * reportAdExposureFailed. toShowAd puts the SDK view into the container at full size and forwards
 * its show, click, skip and end events to the bridge's do* callbacks, so calls must follow the
 * order load, then bidding or show, then destroy.
 */
package com.kc.openset.advertisers.ks;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kc.openset.ad.base.bridge.BaseSplashBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.GlobalConfigBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.SplashAdExtraData;

/**
 * 快手开屏adapter
 */
public class KSSplashAdapter extends BaseSplashBridge {

    private static final String TAG = "KSSplashAdapter";
    private static final String ADVERTISERS = "kuaishou";
    private static final String FRONT = "KS";
    /**
     * Set only by a non-null onSplashScreenAdLoad result and cleared by destroyAd; every method
     * here treats null as no ad loaded.
     */
    private KsSplashScreenAd mKsSplashScreenAd;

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
        return "ks_splash";
    }

    /**
     * 是否通过Activity加载
     *
     * @return false，不通过Activity加载
     */
    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    /**
     * 判断广告对象是不是可用
     *
     * @return true可用，false不可用
     */
    @Override
    public boolean isUsable() {
        // False before a load succeeds and after destroyAd, and also when the SDK reports that the
        // loaded ad is no longer enabled.
        return mKsSplashScreenAd != null && mKsSplashScreenAd.isAdEnable();
    }

    /**
     * 价格获取
     *
     * @return 返回广告对象的价格
     */
    @Override
    public int getEcpm() {
        if (mKsSplashScreenAd != null) {
            return mKsSplashScreenAd.getECPM();
        } else {
            // With no ad object the error is logged upstream, and the bridge's default price for a
            // missing ad is returned instead of throwing.
            requestErrorLogUpLoad(String.valueOf(70043),
                    "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    /**
     * 竞价成功的回调
     *
     * @param lossAdData 广告成交信息
     */
    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (mKsSplashScreenAd != null) {
            int ecPm = getPrice();
            // The SDK is given both the price from getPrice and a second price derived from it by
            // BaseConfig; the same pair goes into the extra info passed to doBidSuccess.
            int secondPrice = BaseConfig.getSecondPrice(ecPm);
            mKsSplashScreenAd.setBidEcpm(ecPm, secondPrice);

            doBidSuccess(KSInitAdapter.getBidSuccessExtraInfo(ecPm, secondPrice));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功" + " 快手价格:" + getEcpm() + " 上报二价:" + secondPrice);
        } else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017),
                    " mKsSplashScreenAd=" + mKsSplashScreenAd,
                    getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        // A loss caused by a load failure has no ad to report on, so neither the SDK nor the
        // bridge is told anything.
        if (isLoadFail) {
            return;
        }
        if (mKsSplashScreenAd != null) {
            AdExposureFailedReason reason = KSInitAdapter.getBiddingFailReason(winAdData);
            int winEcpmType;
            // The failure type sent with the loss depends on the ad's state: 2 when isUsable is
            // true, 3 when it is not; the chosen value is also passed to doBidFail.
            if (isUsable()) {
                winEcpmType = 2;
                mKsSplashScreenAd.reportAdExposureFailed(winEcpmType, reason);
            } else {
                winEcpmType = 3;
                mKsSplashScreenAd.reportAdExposureFailed(winEcpmType, reason);
            }
            doBidFail(KSInitAdapter.getBidFailExtraInfo(reason, winEcpmType));
            LogUtilsBridge.writeD(TAG, "竞败上报成功 快手价格:" + getEcpm() + "  竞胜信息:" + winAdData + " isLoadFail:" + isLoadFail);
        } else {
            LogUtilsBridge.writeD(TAG, "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017),
                    " mKsSplashScreenAd=" + mKsSplashScreenAd,
                    getErrorTypeOther());
        }

    }

    /**
     * 加载广告
     */
    @Override
    public void toLoadAd() {
        try {
            SplashAdExtraData mSplashAdExtraData = new SplashAdExtraData();
            // When sensors may not be used, shake, rotate and slide interactions are all disabled;
            // when they may be used, all three stay enabled.
            mSplashAdExtraData.setDisableShakeStatus(!GlobalConfigBridge.canUseSensor());//禁用摇一摇
            mSplashAdExtraData.setDisableRotateStatus(!GlobalConfigBridge.canUseSensor());//禁用重力感应
            mSplashAdExtraData.setDisableSlideStatus(!GlobalConfigBridge.canUseSensor());

            // Long.parseLong throws for a non-numeric position id, and the catch below reports
            // that as load failure 70015; adNum(1) asks for a single splash ad.
            KsScene kSScene = new KsScene.Builder(Long.parseLong(getPosId())).screenOrientation(1).setSplashExtraData(mSplashAdExtraData).adNum(1).build();

            loadAndSetAdLoadListener(kSScene);
        } catch (Exception e) {
            doAdLoadFailed(String.valueOf(70015), e.toString());
        }
    }

    /**
     * 显示的接口
     *
     * @param activity  activity中
     * @param container 广告的容器
     */
    @Override
    public void toShowAd(Activity activity, ViewGroup container) {
        // Requires a successful load that destroyAd has not yet undone, because the SDK view is
        // taken directly from mKsSplashScreenAd.
        View kSView = getViewAndSetAdPlayEventListener(mKsSplashScreenAd);
        kSView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(kSView);
    }

    /**
     * 销毁的接口
     */
    @Override
    public void destroyAd() {
        // Only the reference is dropped; afterwards isUsable returns false and getEcpm falls back
        // to the default price.
        mKsSplashScreenAd = null;
    }

    /**
     * 1设置监听 2获取广告View
     *
     * @return 返回广告view
     */
    private View getViewAndSetAdPlayEventListener(KsSplashScreenAd ad) {
        // 设置广告播放事件监听
        View splashView = ad.getView(getContext(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdShowError(int code, String msg) {
                doAdShowFail(String.valueOf(code), msg);
            }

            @Override
            public void onAdClicked() {
                doAdClick();
            }

            @Override
            public void onSkippedAd() {
                doAdSkip();
            }

            @Override
            public void onAdShowEnd() {
                //当开屏广告显示结束后，回调此方法
                doAdClose();
            }

            @Override
            public void onDownloadTipsDialogShow() {
                LogUtilsBridge.writeD(TAG, "onDownloadTipsDialogShow");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                LogUtilsBridge.writeD(TAG, "onDownloadTipsDialogDismiss");
            }

            @Override
            public void onDownloadTipsDialogCancel() {
                LogUtilsBridge.writeD(TAG, "onDownloadTipsDialogCancel");
            }

            @Override
            public void onAdShowStart() {
                // The impression is recorded here at show start; onAdShowEnd is reported as a
                // close, separately from onSkippedAd.
                doAdImp();
            }

        });
        return splashView;
    }

    /**
     * 加载开屏广告
     *
     * @param kSScene 广告场景
     */
    private void loadAndSetAdLoadListener(KsScene kSScene) {
        KsLoadManager kSLoadManager = KsAdSDK.getLoadManager();
        kSLoadManager.loadSplashScreenAd(kSScene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                doAdLoadFailed(String.valueOf(code), msg);
            }

            @Override
            public void onRequestResult(int adNumber) {
                LogUtilsBridge.writeD(TAG, String.format("onRequestResult number=%s", adNumber));
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd) {
                if (splashScreenAd != null) {
                    // The ad is stored before doAdLoadSuccess, so any getEcpm or isUsable call
                    // made from the success path sees it instead of null.
                    mKsSplashScreenAd = splashScreenAd;
                    doAdLoadSuccess();
                    LogUtilsBridge.writeD(TAG, "快手广告信息=" + splashScreenAd.getMediaExtraInfo());
                } else {
                    // A null ad in the success callback still counts as a load failure, with code
                    // 70020.
                    doAdLoadFailed(String.valueOf(70020), "toShowAd");
                }
            }
        });
    }
}
