/*
 * Wraps a GroMore express feed ad so it fits the BaseNativeBridge lifecycle. toLoadAd requests one
 * ad sized to the screen width, and the load listener keeps the first ad only if it has a
 * mediation manager and is express. toShowAd attaches the render and dislike listeners and calls
 * render. On render success the ad view is held weakly in mNativeView and handed to
 * viewLoadToShow, and the impression, click and close callbacks pass that view on. The price,
 * readiness and id lookups read through the mediation manager with null fallbacks, and destroyAd
 * releases both the ad and the view.
 */
package com.kc.openset.advertisers.gm;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.kc.openset.ad.base.bridge.BaseNativeBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.ScreenUtilBridge;
import com.kc.openset.util.TrackUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

/**
 * Description: Bridge处理类for穿山甲原生信息流
 */
public class GMNativeAdapter extends BaseNativeBridge {

    private final static String TAG = "GMNativeAdapter";
    private final static String ADVERTISERS = "gromore";
    private final static String FRONT = "GM";

    /**
     * Set only after the load passes the manager and express checks, and cleared by destroyAd.
     */
    private TTFeedAd mTtFeedAd;//穿山甲原生广告对象
    /**
     * Held weakly so this adapter does not keep the rendered view reachable. It is null until
     * render success and after destroyAd, and its view may be collected, so callbacks can pass
     * null to the bridge.
     */
    private WeakReference<View> mNativeView;

    /**
     * 加载并设置AdLoadListener
     * @param adSlot
     */
    private void loadAndSetAdLoadListener(AdSlot adSlot){
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                String errorCode = String.valueOf(code);
                doAdLoadFailed(errorCode, message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null or empty list counts as failure 70020 rather than success.
                if(list == null || list.isEmpty()){
                    doAdLoadFailed(String.valueOf(70020), "GroMore原生广告加载成功，但是返回对象为空。list=" + list);
                }else{
                    // Only the first ad is used, matching the count of one that toLoadAd requests.
                    TTFeedAd ttFeedAd = list.get(0);
                    MediationNativeManager mediationManager = ttFeedAd.getMediationManager();
                    if(mediationManager == null){
                        doAdLoadFailed(String.valueOf(70020), "GroMore原生广告加载成功，但是返回对象为空。mediationManager=null");
                        return;
                    }

                    // Non-express ads are rejected with 70033 because toShowAd displays the ad
                    // only through render() and an express render listener.
                    if(!mediationManager.isExpress()){
                        doAdLoadFailed(String.valueOf(70033), "GroMore原生广告加载成功，广告返回类型错误。请求的是原生广告，但是可能广告位配置错误或者广告位使用错误，导致返回的广告类型是自渲染广告。isExpress=" +mediationManager.isExpress());
                        return;
                    }
                    // Stored before success is reported so that bridge calls made during
                    // doAdLoadSuccess see it.
                    mTtFeedAd = ttFeedAd;
                    doAdLoadSuccess();//广告加载成功
                }
            }
        });
    }

    /**
     * 设置广告关闭监听
     * @param activity
     * @param ttFeedAd
     */
    private void setAdDislikeListener(Activity activity, TTFeedAd ttFeedAd){
        // Any dislike choice closes the ad, passing the rendered view if it is still held. Cancel
        // and show of the dislike dialog are only logged.
        ttFeedAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s, boolean b) {
                LogUtilsBridge.writeD(getLogTag(), "i="+i+" s="+s+" b="+b);
                doAdClose(mNativeView == null ? null : mNativeView.get());
            }

            @Override
            public void onCancel() {
                LogUtilsBridge.writeD(getLogTag(), "onCancel");
            }

            @Override
            public void onShow() {
                LogUtilsBridge.writeD(getLogTag(), "onShow");
            }
        });
    }

    private void setAdRenderListener(TTFeedAd ttFeedAd){
        ttFeedAd.setExpressRenderListener(new MediationExpressRenderListener() {
            @Override
            public void onAdShow() {
                // Impression and click forward the weakly held view, which is null if rendering
                // never succeeded or the view was collected.
                doAdImp(mNativeView == null ? null : mNativeView.get());
            }

            @Override
            public void onAdClick() {
                doAdClick(mNativeView == null ? null : mNativeView.get());
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1, boolean b) {
                LogUtilsBridge.writeD(getLogTag(), "onRenderSuccess view="+view+" width="+v+" height="+v1+" 是否是模板="+b);
                //渲染成功，最后一个参数标识广告是否为模版广告
                View adView = ttFeedAd.getAdView();
                // The view comes from the ad itself rather than the callback argument. It is
                // remembered weakly for later callbacks before it goes to viewLoadToShow.
                mNativeView = new WeakReference<>(adView);
                viewLoadToShow(adView);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure is reported as a show failure, with the SDK code turned into a
                // string.
                doAdShowFail(String.valueOf(code), msg);
            }
        });
    }

    /******************************************************************************************/
    /**************************************以下为重写方法*************************************/
    /******************************************************************************************/

    @Override
    public int getEcpm() {
        // No ad reports 70043 and returns the null-object default price. A missing manager,
        // missing eCPM info or a string BigDecimal cannot parse reports 70035 and returns the
        // exception default price.
        if(mTtFeedAd == null){
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
        MediationNativeManager mediationManager = mTtFeedAd.getMediationManager();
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
            // intValue truncates, so "88.6" becomes 88.
            BigDecimal bigDecimal = new BigDecimal(ecpm);
            return bigDecimal.intValue();
        }catch (Exception e){
            requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + ecpm + " 异常信息=" + TrackUtils.getTrackStr(e));
            return getExceptionBidDefaultPrice();
        }
    }

    @Override
    public void destroyAd() {
        // The feed ad is destroyed directly, and dropping the weak view reference too makes later
        // callbacks pass null.
        if (mTtFeedAd != null) {
            mTtFeedAd.destroy();
            mTtFeedAd = null;
        }

        mNativeView = null;
    }

    @Override
    public boolean isUsable() {
        // Requires the ad, its manager and a ready manager.
        if(mTtFeedAd == null){
            return false;
        }
        MediationNativeManager mediationManager = mTtFeedAd.getMediationManager();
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
        // The requested image width is the screen width in pixels, for example 1080 on a
        // 1080-pixel-wide display, with 0 passed as the height. The mediation slot uses builder
        // defaults.
        final DisplayMetrics metrics = ScreenUtilBridge.getMetrics(getContext());//获取设备显示对象详细信息
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getPosId())
                .setImageAcceptedSize(metrics.widthPixels, 0)
                .setAdCount(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .build())
                .build();
        loadAndSetAdLoadListener(adSlot);
    }

    @Override
    public void toShowAd(Activity activity) {
        // Listeners are attached before render so the render result and later events reach the
        // bridge. mTtFeedAd is used without a check, so a successful load must come first.
        setAdRenderListener(mTtFeedAd);
        setAdDislikeListener(activity, mTtFeedAd);

        mTtFeedAd.render();
    }

    @Override
    public String getParentAdId() {
        // Returns an empty string when the ad, manager or eCPM info is missing, whereas getRawEcpm
        // returns null in the same cases.
        if(mTtFeedAd == null){
            return "";
        }
        MediationNativeManager mediationManager = mTtFeedAd.getMediationManager();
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
        if(mTtFeedAd == null){
            return null;
        }
        MediationNativeManager mediationManager = mTtFeedAd.getMediationManager();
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
