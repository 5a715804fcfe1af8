/*
 * Wraps a GroMore full-screen video ad so it fits the BaseInterstitialBridge lifecycle. toLoadAd
 * builds an AdSlot and starts a load. The load listener stores the ad in mTtFullScreenVideoAd and
 * reports success only once the video is cached. toShowAd then attaches the play-event listener
 * and shows the ad, so a successful load must come first. The price, readiness and id lookups all
 * read the stored ad through its mediation manager, and destroyAd releases that manager and clears
 * the field.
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
import com.kc.openset.ad.base.bridge.BaseInterstitialBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.bean.Orientation;
import com.kc.openset.util.TrackUtils;

import java.math.BigDecimal;

/**
 * Description: Bridge处理类for穿山甲全屏视频
 */
public class GMInterstitialAdapter extends BaseInterstitialBridge {

    private final static String TAG = "GMInterstitialAdapter";
    private final static String ADVERTISERS = "gromore";
    private final static String FRONT = "GM";

    /**
     * Set only in the cache callback and cleared by destroyAd, so it is null before load success
     * and after destroy.
     */
    private TTFullScreenVideoAd mTtFullScreenVideoAd;//穿山甲全屏视频对象

    /**
     * 加载并设置AdLoadListener
     * @param ttAdNative
     * @param adSlot
     */
    private void loadAndSetAdLoadListener(TTAdNative ttAdNative, AdSlot adSlot){
        // Errors become doAdLoadFailed with the numeric code as a string. Of the three
        // success-side callbacks, only the cache callback that carries the ad reports success, so
        // the bridge hears of it once the video is cached.
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                String errorCode = String.valueOf(code);
                doAdLoadFailed(errorCode, message);
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtilsBridge.writeD(getLogTag(), "onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtilsBridge.writeD(getLogTag(), "onFullScreenVideoAdLoad ttFullScreenVideoAd=" + ttFullScreenVideoAd);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtilsBridge.writeD(getLogTag(), "onFullScreenVideoCached ttFullScreenVideoAd=" + ttFullScreenVideoAd);
                //广告缓存成功
                mTtFullScreenVideoAd = ttFullScreenVideoAd;
                // The ad is stored first so that bridge calls made from doAdLoadSuccess, such as
                // getEcpm or isUsable, already see it.
                doAdLoadSuccess();//广告加载成功
            }
        });
    }

    /**
     * 设置广告播放事件监听
     * @param ttFullScreenVideoAd
     */
    private void setAdPlayEventListener(TTFullScreenVideoAd ttFullScreenVideoAd){
        // Show maps to impression, bar click to click, close to close and skip to skip, while
        // video completion is only logged.
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                doAdImp();//广告展示
            }

            @Override
            public void onAdVideoBarClick() {
                doAdClick();//广告被点击
            }

            @Override
            public void onAdClose() {
                doAdClose();//广告被关闭
            }

            @Override
            public void onVideoComplete() {
                LogUtilsBridge.writeD(getLogTag(), "onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                doAdSkip();//用户跳过广告
            }
        });
    }

    /******************************************************************************************/
    /**************************************以下为重写方法**************************************/
    /******************************************************************************************/

    @Override
    public int getEcpm() {
        // No ad reports 70043 and returns the null-object default price. A missing manager,
        // missing eCPM info or unparsable eCPM string reports 70035 and returns the exception
        // default price.
        if(mTtFullScreenVideoAd == null){
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
        MediationFullScreenManager mediationManager = mTtFullScreenVideoAd.getMediationManager();
        if(mediationManager == null){
            requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，mediationManager=null");
            return getExceptionBidDefaultPrice();
        }

        MediationAdEcpmInfo ecpmInfo = mediationManager.getShowEcpm();
        if (ecpmInfo == null) {
            requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，MediationAdEcpmInfo=null");
            return getExceptionBidDefaultPrice();
        }
        String ecpm = "";
        try{
            ecpm = ecpmInfo.getEcpm();
            // BigDecimal accepts decimal strings and intValue drops the fraction, so "156.78"
            // gives 156. A null or non-numeric string throws and lands in the catch.
            BigDecimal bigDecimal = new BigDecimal(ecpm);
            return bigDecimal.intValue();
        }catch (Exception e){
            requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + ecpm + " 异常信息=" + TrackUtils.getTrackStr(e));
            return getExceptionBidDefaultPrice();
        }
    }

    @Override
    public void destroyAd() {
        // Nulling the field after destroying the manager makes isUsable false and sends later
        // price lookups to the null-ad fallback.
        if (mTtFullScreenVideoAd != null) {
            MediationFullScreenManager mediationManager = mTtFullScreenVideoAd.getMediationManager();
            if (mediationManager != null) {
                mediationManager.destroy();
            }
            mTtFullScreenVideoAd = null;
        }
    }

    @Override
    public boolean isUsable() {
        // Usable only when the ad exists, has a mediation manager and that manager reports ready.
        if(mTtFullScreenVideoAd == null){
            return false;
        }
        MediationFullScreenManager mediationManager = mTtFullScreenVideoAd.getMediationManager();
        if(mediationManager == null){
            return false;
        }
        return mediationManager.isReady();
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        //竞胜调用（填入竞败广告对象的对应信息）
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        //竞败调用（填入竞胜广告对象的对应信息）
    }

    @Override
    public void toLoadAd() {
        Orientation orientation = getOrientation();//获取广告方向对象
        // Any orientation other than HORIZONTAL, including null, requests portrait. The mediation
        // slot asks for sound at full volume with bid notification on.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getPosId())
                .setOrientation(orientation == Orientation.HORIZONTAL ? 2 : 1)//2横屏，1竖屏
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(false)
                        .setVolume(1.0f)
                        .setBidNotify(true)
                        .build())
                .build();
        // The loader is created from the bridge's activity, so getActivity must be available when
        // toLoadAd runs.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());//广告加载对象

        loadAndSetAdLoadListener(ttAdNative, adSlot);
    }

    @Override
    public void toShowAd(Activity activity) {
        // There is no null check, so calling this before a successful load or after destroyAd
        // throws a NullPointerException.
        setAdPlayEventListener(mTtFullScreenVideoAd);
        mTtFullScreenVideoAd.showFullScreenVideoAd(activity);
    }

    @Override
    public String getParentAdId() {
        // Returns an empty string when the ad, manager or eCPM info is missing, whereas getRawEcpm
        // returns null in the same cases.
        if(mTtFullScreenVideoAd == null){
            return "";
        }
        MediationFullScreenManager mediationManager = mTtFullScreenVideoAd.getMediationManager();
        if(mediationManager == null){
            return "";
        }
        MediationAdEcpmInfo bestEcpm = mediationManager.getShowEcpm();
        if(bestEcpm == null){
            return "";
        }
        return bestEcpm.getRequestId();
    }

    @Override
    public String getRawEcpm() {
        if(mTtFullScreenVideoAd == null){
            return null;
        }
        MediationFullScreenManager mediationManager = mTtFullScreenVideoAd.getMediationManager();
        if(mediationManager == null){
            return null;
        }
        MediationAdEcpmInfo bestEcpm = mediationManager.getShowEcpm();
        if(bestEcpm == null){
            return null;
        }
        return bestEcpm.getEcpm();
    }

    @Override
    public String getLogTag(){
        return TAG;
    }

    @Override
    public String getAdvertisers(){
        return ADVERTISERS;
    }

    @Override
    public String getAdFront(){
        return FRONT;
    }
}
