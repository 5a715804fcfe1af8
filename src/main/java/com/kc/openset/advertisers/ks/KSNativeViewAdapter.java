/*
 * Adapts one native self-rendered ad from the com.kwad.sdk ad SDK to the BaseNativeViewBridge
 * contract. toLoadAd builds a one-ad scene from the position id, and the load listener checks the
 * first returned ad's material and interaction types before storing it in mKsNativeAd and
 * reporting success. toShowAd then fills a ViewHolder with text, icon, image or video and
 * registers click views with the SDK, whose callbacks feed clicks and impressions back to the
 * bridge. The stored ad is shared by pricing, bid reporting, isUsable and onClick, so toShowAd
 * relies on a prior successful load, and destroyAd clears it.
 */
package com.kc.openset.advertisers.ks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.kc.openset.activity.OSETNativeViewAdAppInfoWebViewActivity;
import com.kc.openset.ad.base.ViewHolderManager;
import com.kc.openset.ad.base.bridge.BaseNativeViewBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.ImgLoadUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.HashMap;
import java.util.List;

/**
 * Also serves as the click listener for the close view and the three app-info views, all
 * dispatched in onClick.
 */
public class KSNativeViewAdapter extends BaseNativeViewBridge implements View.OnClickListener {
    private KsNativeAd mKsNativeAd;
    private ViewHolderManager.ViewHolder mViewHolder;
    private static final String FRONT = "KS";
    /**
     * The three URLs are captured in createNativeAd only for app-type ads, while mAppName is set
     * for every rendered ad; onClick and returnWebPage read them later.
     */
    private String mPermissionInfoUrl;
    private String mIntroductionInfoUrl;
    private String mAppPrivacyUrl;
    private static final String ADVERTISERS = "kuaishou";
    private static final String TAG = "KSNativeViewAdapter";
    private String mAppName;
    /**
     * Binds the stored ad into a ViewHolder obtained for the activity; when none is available it
     * returns silently, so nothing is registered or shown.
     */
    private void createNativeAd(Activity activity) {
        mViewHolder = getViewHolder(activity);
        if (mViewHolder == null) {
            return;
        }
        boolean videoType = false;
        String title = mKsNativeAd.getAdDescription();
        String adTitle = mKsNativeAd.getProductName();
        String icon = mKsNativeAd.getAppIconUrl();
        String source = mKsNativeAd.getAdSourceLogoUrl(1);
        String str = mKsNativeAd.getAdSource();
        // The video view is requested for every ad but is only attached to the container when the
        // material type marks the ad as video.
        View videoPlayer = mKsNativeAd.getVideoView(getContext(), new KsAdVideoPlayConfig.Builder().build());
        String btnText = mKsNativeAd.getActionDescription();

        String content;
        int materialType = mKsNativeAd.getMaterialType();
        int interactionType = mKsNativeAd.getInteractionType();
        List<KsImage> imageList = mKsNativeAd.getImageList();
        KsImage adImg = null;
        boolean isAppType;
        // Material types 1 and 8 render as video and type 2 shows the first image; any other value
        // sets neither, though the load listener already rejects those types.
        switch (materialType) {
            case 1:
                videoType = true;
                break;
            case 2:
                if (imageList != null) {
                    adImg = imageList.get(0);
                }
                break;
            case 8:
                videoType = true;
                break;
            default:
                break;
        }
        // Interaction type 1 switches the holder into app mode: the title becomes the app name,
        // the author line shows the corporation name, and the permission, privacy and function
        // views get this adapter as their click listener.
        isAppType = interactionType == 1;
        mAppName = mKsNativeAd.getAppName();
        if (isAppType) {
            //应用信息
            content = mKsNativeAd.getCorporationName();
            mPermissionInfoUrl = mKsNativeAd.getPermissionInfoUrl();
            mIntroductionInfoUrl = mKsNativeAd.getIntroductionInfoUrl();
            mAppPrivacyUrl = mKsNativeAd.getAppPrivacyUrl();
            String appVersion = mKsNativeAd.getAppVersion();
            mViewHolder.setAppInfoVisibility(true);
            mViewHolder.setAppName(mAppName);
            mViewHolder.setAppAuthorName(content);
            mViewHolder.setAppVersion(appVersion);
            mViewHolder.setClickListener(mViewHolder.getPermission(), this);
            mViewHolder.setClickListener(mViewHolder.getAppPrivacy(), this);
            mViewHolder.setClickListener(mViewHolder.getAppFunction(), this);
        } else {
            mViewHolder.setAppInfoVisibility(false);
        }
        mViewHolder.setAct(btnText);
        mViewHolder.setSource(str);
        mViewHolder.setSourceImg(activity, source);
        mViewHolder.setClickListener(mViewHolder.getCloseView(),this);
        mViewHolder.setTitle(isAppType ? mAppName : adTitle);
        mViewHolder.setContent(title);
        mViewHolder.setIcon(activity, icon);

        ViewGroup videoContainer = mViewHolder.getVideoView();
        // For video the static image view is hidden and the SDK player is added to the video
        // container; otherwise the container is hidden and the chosen image URL is loaded, if one
        // was picked.
        if (videoType) {
            mViewHolder.hideAdImg();
            if (videoContainer != null) {
                videoContainer.addView(videoPlayer);
            }
        } else {
            if (videoContainer != null) {
                videoContainer.setVisibility(View.GONE);
            }
            if (adImg != null) {
                ImgLoadUtilsBridge.loadImage(activity, adImg.getImageUrl(), mViewHolder.getAdImgView());
            }
        }
        ViewGroup mAdContainer = (ViewGroup) mViewHolder.getContainerView();

        // Every click view maps to 2 for app-type ads and to 1 otherwise; this map is what
        // registerViewForInteraction receives.
        HashMap<View, Integer> normalMap = new HashMap<>();
        for (View clickView : mViewHolder.getClickViews()) {
            if (isAppType) {
                normalMap.put(clickView, 2);
                continue;
            }
            normalMap.put(clickView, 1);
        }
        // Registration comes before viewLoadToShow, so the SDK listener is already attached when
        // the container is handed on.
        registerView(mKsNativeAd,activity,mAdContainer,normalMap,mViewHolder);
        viewLoadToShow(mAdContainer);
    }

    /**
     * 开始加载原生广告
     * @param scene
     */
    private void loadAndSetAdLoadListener(KsScene scene){
        // Only the first ad of the returned list is used; the scene built in toLoadAd asks for
        // one.
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                doAdLoadFailed(String.valueOf(code),msg);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                // A null or empty list, or a null first element, is reported as a load failure
                // instead of success.
                if (list == null || list.isEmpty() || list.get(0) == null){
                    doAdLoadFailed(
                            String.valueOf(70020),
                            "快手原生自渲染加载成功，但是返回的广告集合为空，list="+list
                    );
                    return;
                }
                KsNativeAd ksNativeAd = list.get(0);
                int nativeMaterialType = ksNativeAd.getMaterialType();
                String msg;
                // These checks mirror the rendering in createNativeAd: type 2 needs a non-empty
                // image list, types 1 and 8 need a non-null video view, and any other type fails
                // with a message naming the returned type.
                switch (nativeMaterialType) {
                    case 2://图片广告
                        List<KsImage> pictureList = ksNativeAd.getImageList();
                        if (pictureList == null || pictureList.isEmpty()) {
                            doAdLoadFailed(
                                    String.valueOf(70020),
                                    "快手自渲染广告加载成功，图片集合返回空"
                            );
                            return;
                        }
                        break;
                    case 1:
                    case 8:
                        if (ksNativeAd.getVideoView(getContext(), new KsAdVideoPlayConfig.Builder().build()) == null) {
                            doAdLoadFailed(
                                    String.valueOf(70020),
                                    "快手自渲染广告加载成功，视频view对象返回空"
                            );
                            return;
                        }
                        break;
                    default:
                        msg = "快手自渲染广告加载成功，但是返回的广告素材类型不是当前适配支持的广告类型，" +
                                "目前支持的广告类型有\"1、8、2\"，当前返回的广告素材类型是" +
                                "\"" + nativeMaterialType + "\"";
                        doAdLoadFailed(
                                String.valueOf(70025),
                                msg
                        );
                        return;
                }
                int interactionType = ksNativeAd.getInteractionType();
                // Interaction type 0 is rejected; every other value passes, and only 1 is later
                // rendered as an app ad.
                if (interactionType == 0) {
                    doAdLoadFailed(
                            String.valueOf(70025),
                            "快手自渲染广告加载成功，但是返回的广告素材交互类型不是当前所支持的类型，返回的广告交互类型是 interactionType=" + interactionType
                    );
                    return;
                }
                // The ad is assigned only after every check passes, so no failure path changes
                // mKsNativeAd.
                mKsNativeAd =ksNativeAd;
                doAdLoadSuccess();
            }
        });
    }

    @Override
    public void toLoadAd() {
        try {
            // Long.parseLong throws on a non-numeric position id; the catch turns that, or any
            // exception from starting the load, into a load failure carrying the exception text.
            KsScene mKsScene = new KsScene.Builder(Long.parseLong(getPosId()))
                    .adNum(1).build();
            loadAndSetAdLoadListener(mKsScene);
        } catch (Exception e) {
            doAdLoadFailed(
                    String.valueOf(70015),
                    e.toString()
            );
        }
    }

    @Override
    public void toShowAd(Activity activity) {
        createNativeAd(activity);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public int getEcpm() {
        // Without a loaded ad an error is uploaded and the bridge's default price for a missing ad
        // object is returned.
        if (mKsNativeAd != null) {
            return mKsNativeAd.getECPM();
        }
        requestErrorLogUpLoad(String.valueOf(70043),"价格获取异常，广告对象为空");
        return getAdObjIsNullBidDefaultPrice();
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public String getParentAdId() {
        return "ks_native_view";
    }

    @Override
    public void onClick(View view) {
        // Views are matched with equals against the holder's views: the close view closes the ad,
        // each app-info view opens its URL with the type code listed on returnWebPage, and other
        // views are ignored.
        if (view.equals(mViewHolder.getCloseView())) {
            //关闭
            doAdClose(mViewHolder.getContainerView());
        } else if (view.equals(mViewHolder.getPermission())) {
            returnWebPage(view.getContext(),mPermissionInfoUrl, 101);
        } else if (view.equals(mViewHolder.getAppPrivacy())) {
            returnWebPage(view.getContext(),mAppPrivacyUrl,100);
        } else if (view.equals(mViewHolder.getAppFunction())) {
            returnWebPage(view.getContext(),mIntroductionInfoUrl,102);
        }
    }

    /**
     * Wraps the SDK interaction listener so that clicks and shows reach doAdClick and doAdImp with
     * the holder's container, while the download dialog events are only logged.
     */
    private void registerView(KsNativeAd pNativeAd, Activity pActivity, ViewGroup pAdContainer, HashMap<View, Integer> pHashMap, ViewHolderManager.ViewHolder pViewHolder){
        pNativeAd.registerViewForInteraction(pActivity, pAdContainer, pHashMap, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                doAdClick(pViewHolder.getContainerView());
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                doAdImp(pViewHolder.getContainerView());
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                LogUtilsBridge.writeD(TAG,"handleDownloadDialog");
                return false;
            }

            @Override
            public void onDownloadTipsDialogShow() {
                LogUtilsBridge.writeD(TAG, "onDownloadTipsDialogShow");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                LogUtilsBridge.writeD(TAG, "onDownloadTipsDialogDismiss");
            }
        });
    }

    /**
     *
     * @param pContext
     * @param pUrl "将要跳转的 URL"
     * @param pWebType "100 隐私政策，101 权限列表，102 功能介绍"
     */
    private void returnWebPage(Context pContext, String pUrl, int pWebType){
        // This overload always opens the page with isHtml set to true.
        returnWebPage(pContext,pUrl,pWebType,true);
    }
    private void returnWebPage(Context pContext, String pUrl, int pWebType, boolean pWebView){
        // The web activity receives the URL, the isHtml flag, the app name captured at render time
        // and the type code as extras.
        Intent intent = new Intent(pContext, OSETNativeViewAdAppInfoWebViewActivity.class);
        intent.putExtra("url",pUrl);
        intent.putExtra("isHtml",pWebView);
        intent.putExtra("appName",mAppName);
        intent.putExtra("urlType",pWebType);
        pContext.startActivity(intent);
    }

    @Override
    public boolean isUsable() {
        // Usable only while an ad is held and the time since getStartCacheTime is below
        // getDefaultCacheTime; with a start of 10000 and a limit of 1800000, the ad stops being
        // usable once elapsedRealtime reaches 1810000.
        return mKsNativeAd != null && (SystemClock.elapsedRealtime() - getStartCacheTime()) < getDefaultCacheTime();
    }

    @Override
    public void destroyAd() {
        // Clearing the ad first makes isUsable false and sends getEcpm to its fallback; the holder
        // is destroyed and dropped only if one was created.
        mKsNativeAd = null;
        if (mViewHolder != null) {
            mViewHolder.destroy();
            mViewHolder = null;
        }
    }

    @Override
    public void bidSuccess(LossAdData pLossAdData) {
        if (mKsNativeAd != null) {
            // The second price is derived from this adapter's own getPrice via BaseConfig and
            // passed with it both to the SDK and into the extra info for doBidSuccess.
            int secondPrice = BaseConfig.getSecondPrice(getPrice());
            mKsNativeAd.setBidEcpm(getPrice(),secondPrice);
            doBidSuccess(KSInitAdapter.getBidSuccessExtraInfo(getPrice(), secondPrice));
            // The logged price comes from getEcpm, that is the SDK's ECPM, not from getPrice.
            LogUtilsBridge.writeD(TAG,"竞胜上报成功 快手价格:" + getEcpm() + " 上报二价:" + secondPrice);
        } else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mKsNativeAd=" + mKsNativeAd,getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData pWinAdData,boolean pIsLoadFail) {
        // Nothing is reported when the loss came from a load failure.
        if (pIsLoadFail) return;
        if (mKsNativeAd == null) {
            LogUtilsBridge.writeD(TAG, "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(
                    String.valueOf(70017),
                    " mKsNativeAd=" + mKsNativeAd,getErrorTypeOther()
            );
            return;
        }
        int adNc;
        AdExposureFailedReason biddingFailReason = KSInitAdapter.getBiddingFailReason(pWinAdData);
        // The code sent to reportAdExposureFailed depends on cache state, 2 while isUsable holds
        // and 3 once the ad has expired or is missing, and the same code and reason go into the
        // extra info for doBidFail.
        if (isUsable()) {
            adNc = 2;
            //广告缓存成功后，调用此 api 上报竞价结果。
            mKsNativeAd.reportAdExposureFailed(adNc, biddingFailReason);
        } else {
            adNc = 3;
            //结果是广告缓存失败，调用此 api 上报竞价结果。
            mKsNativeAd.reportAdExposureFailed(adNc, biddingFailReason);
        }
        doBidFail(KSInitAdapter.getBidFailExtraInfo(biddingFailReason,adNc));
        LogUtilsBridge.writeD(TAG, "竞败上报成功 快手价格:" + getEcpm() + "  竞胜信息:" + pWinAdData + " isLoadFail:" + pIsLoadFail);
    }
}
