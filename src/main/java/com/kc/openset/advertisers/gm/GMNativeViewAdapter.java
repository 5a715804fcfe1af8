/*
 * Adapts a GroMore self-rendered feed ad, loaded through the TTAdSdk, to the BaseNativeViewBridge
 * lifecycle. toLoadAd requests one ad. The load listener stores it in mTtFeedAd only when the list
 * is non-empty, the ad has a mediation manager and the ad is not an express (template) ad.
 * toShowAd then fills the view holder, wires the app-info links and the close button to onClick,
 * and registers the container so the SDK callbacks report clicks and impressions. Price, readiness
 * and request id are read through the stored ad's mediation manager, and each falls back when a
 * link in that chain is null.
 */
package com.kc.openset.advertisers.gm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.kc.openset.activity.OSETNativeViewAdAppInfoWebViewActivity;
import com.kc.openset.ad.NativeViewConfig;
import com.kc.openset.ad.base.ViewHolderManager;
import com.kc.openset.ad.base.bridge.BaseNativeViewBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.ImgLoadUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.ScreenUtilBridge;
import com.kc.openset.util.TrackUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing OnClickListener lets the close button and the three app-info links share one
 * handler, onClick, which tells them apart by comparing against the holder's views.
 */
public class GMNativeViewAdapter extends BaseNativeViewBridge implements View.OnClickListener {

    private final static String ADVERTISERS = "gromore";
    private final static String FRONT = "GM";
    //日志TAG
    private final static String TAG = "GMNativeAdapter";

    /**
     * 获取日志TAG
     *
     * @return String LogTag
     */
    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * Held weakly so the adapter does not keep the container alive. The dislike callback reads it,
     * and destroyAd clears it.
     */
    private WeakReference<View> mNativeView;//原生view
    /**
     * The single accepted feed ad. It is null before a successful load and after destroyAd, and
     * every getter checks for that first.
     */
    private TTFeedAd mTtFeedAd;
    /**
     * Set in createNativeAd. onClick dereferences it, but the listeners that call onClick are only
     * attached after it has been assigned.
     */
    private ViewHolderManager.ViewHolder mViewHolder;

    /*原生广告数据 -- start --*/
    private String mAppName;
    /**
     * These URLs and mAppName are copied from the compliance info only for download ads
     * (interaction type 4). They are read when the matching link is tapped.
     */
    private String mPermissionUrl;
    private String mFunctionDescUrl;
    private String mPrivacyUrl;
    /**
     * Created only when the mediation manager reports dislike support. When it is null, the close
     * button closes the ad directly.
     */
    private TTAdDislike mDislikeDialog;
    /*原生广告数据 -- end --*/


    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }

    @Override
    public int getEcpm() {
        // Each failure path uploads an error code before returning a default price. A missing ad
        // uses a different default from a missing manager, missing eCPM info or an unparsable
        // price.
        if (mTtFeedAd == null) {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
        MediationNativeManager mediationNativeManager = mTtFeedAd.getMediationManager();
        if (mediationNativeManager == null) {
            requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，mediationManager=null");
            return getExceptionBidDefaultPrice();
        }
        MediationAdEcpmInfo mediationAdEcpmInfo = mediationNativeManager.getShowEcpm();
        if (mediationAdEcpmInfo == null) {
            requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，MediationAdEcpmInfo=null");
            return getExceptionBidDefaultPrice();
        }
        // Initialised before the try so the catch message can still include the raw value, even
        // when getEcpm threw before assigning it.
        String ecpm = "";
        try {
            ecpm = mediationAdEcpmInfo.getEcpm();
            // BigDecimal accepts decimal strings, and intValue truncates toward zero, so "12.9"
            // becomes 12. A null or non-numeric string throws and falls into the catch.
            BigDecimal bigDecimal = new BigDecimal(ecpm);
            return bigDecimal.intValue();
        } catch (Exception e) {
            requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + ecpm + " 异常信息=" + TrackUtils.getTrackStr(e));
            return getExceptionBidDefaultPrice();
        }
    }
    @Override
    public String getRawEcpm() {
        // Walks the same chain as getEcpm but returns the unparsed string, with null for any
        // missing link instead of a default price.
        if (mTtFeedAd == null) {
            return null;
        }
        MediationNativeManager mediationNativeManager = mTtFeedAd.getMediationManager();
        if (mediationNativeManager == null) {
            return null;
        }
        MediationAdEcpmInfo mediationAdEcpmInfo = mediationNativeManager.getShowEcpm();
        if (mediationAdEcpmInfo == null) {
            return null;
        }
        return mediationAdEcpmInfo.getEcpm();
    }

    /**
     * 广告是否可用
     *
     * @return boolean
     */
    @Override
    public boolean isUsable() {
        // The ad counts as usable only when both the ad and its mediation manager exist and the
        // manager reports ready.
        if (mTtFeedAd == null) {
            return false;
        }
        MediationNativeManager mediationNativeManager = mTtFeedAd.getMediationManager();
        if (mediationNativeManager == null) {
            return false;
        }
        return mediationNativeManager.isReady();
    }

    @Override
    public void bidSuccess(LossAdData adData) {

    }

    @Override
    public void bidFail(WinAdData adData, boolean isLoadFail) {

    }

    @Override
    public void toLoadAd() {
        // The accepted image width is the screen width in pixels. The ad count is 1, matching the
        // listener, which only reads the first element.
        DisplayMetrics dm = ScreenUtilBridge.getMetrics(getContext());
        loadAndSetAdLoadListener(
                new AdSlot.Builder()
                        .setCodeId(getPosId())
                        .setImageAcceptedSize(dm.widthPixels, 0)
                        .setAdCount(1)
                        .build());
    }

    private void loadAndSetAdLoadListener(AdSlot slot) {
        // A new TTAdNative is created from the current activity on every load.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());
        ttAdNative.loadFeedAd(slot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                doAdLoadFailed(String.valueOf(i), s);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // Only the first ad is used. A null or empty list is reported as load failure
                // 70020.
                if (list != null && !list.isEmpty()) {
                    TTFeedAd ad = list.get(0);
                    MediationNativeManager manager = ad.getMediationManager();
                    if (manager == null) {
                        doAdLoadFailed(String.valueOf(70020), "GroMore原生广告加载成功，但是返回对象为空。mediationManager=" + null);
                        return;
                    }
                    // Express ads are rejected because this adapter renders its own views.
                    // mTtFeedAd is assigned only after both checks pass, so a rejected result
                    // never becomes the ad that is shown.
                    if (manager.isExpress()) {
                        doAdLoadFailed(String.valueOf(70033), "GroMore原生广告加载成功，广告返回类型错误。请求的是自渲染广告，但是可能广告位配置错误或者广告位使用错误，导致返回的广告类型是原生模板广告。isExpress=" + manager.isExpress());
                        return;
                    }
                    mTtFeedAd = ad;
                    doAdLoadSuccess();
                } else {
                    doAdLoadFailed(String.valueOf(70020), "GroMore原生广告加载成功，但是返回对象为空。list=" + list);
                }
            }
        });
    }

    @Override
    public void toShowAd(Activity activity) {
        createNativeAd(activity);
    }

    private void createNativeAd(Activity activity) {
        // Showing requires a successful earlier load, because mTtFeedAd is read without a null
        // check. Without a view holder, the method returns without showing or reporting anything.
        mViewHolder = getViewHolder(activity);
        if (mViewHolder == null) {
            return;
        }
        String title = mTtFeedAd.getTitle();
        String description = mTtFeedAd.getDescription();
        String btnText = mTtFeedAd.getButtonText();
        String sourceText = mTtFeedAd.getSource();
        List<TTImage> mImgList = mTtFeedAd.getImageList();
        int interactionType = mTtFeedAd.getInteractionType();
        int imageMode = mTtFeedAd.getImageMode();
        ComplianceInfo mp = mTtFeedAd.getComplianceInfo();

        boolean isVideo = false;
        TTImage adImgUrl = null;

        MediationNativeManager manager = mTtFeedAd.getMediationManager();
        // The dislike dialog is created from the showing activity and gets its callbacks before
        // the close button can trigger it.
        if (manager.hasDislike()) {
            mDislikeDialog = mTtFeedAd.getDislikeDialog(activity);
            setDislikeListener(mDislikeDialog);
        }

        mTtFeedAd.getDownloadStatusController();

        TTImage icon = mTtFeedAd.getIcon();
        if (icon != null) {
            mViewHolder.setIcon(activity, icon.getImageUrl());
        }

        mViewHolder.setTitle(title);
        if (!TextUtils.isEmpty(sourceText)) {
            mViewHolder.setSource(sourceText);
        } else {
            mViewHolder.hideAdSource();
        }
        // The source image is always hidden. Source text appears only when it is non-empty,
        // otherwise the whole source area is hidden.
        mViewHolder.hideSourceImg();
        mViewHolder.setContent(description);

        // 图片模式：2、3、16 为图片，5、15 为视频
        switch (imageMode) {
            case 2:
            case 3:
            case 16:
                if (mImgList != null && !mImgList.isEmpty()) {
                    //取第一张
                    adImgUrl = mImgList.get(0);
                }
                break;
            case 5:
            case 15:
                isVideo = true;
                break;
            default:
                break;
        }

        // 交互类型：4 为下载，5 为拨打电话，2、3 为落地页
        boolean isShowAppInfo = false;
        // Only the download branch sets isShowAppInfo. For example, type 4 with an empty button
        // text shows "立即下载". Unlisted types hide the action button when the holder has one.
        switch (interactionType) {
            case 4:
                mViewHolder.setAct(TextUtils.isEmpty(btnText) ? "立即下载" : btnText);
                isShowAppInfo = true;
                break;
            case 5:
                mViewHolder.setAct("立即拨打");
                break;
            case 2:
            case 3:
                mViewHolder.setAct(TextUtils.isEmpty(btnText) ? "查看详情" : btnText);
                break;
            default:
                Button button = mViewHolder.getAct();
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
                break;
        }

        // The three info views get click listeners only in this branch, so onClick can reach the
        // URL branches only for download ads.
        if (isShowAppInfo) {
            mAppName = mp.getAppName();
            String appVersion = mp.getAppVersion();
            String developerName = mp.getDeveloperName();
            mPermissionUrl = mp.getPermissionUrl();
            mFunctionDescUrl = mp.getFunctionDescUrl();
            mPrivacyUrl = mp.getPrivacyUrl();
            mViewHolder.setAppInfoVisibility(true);
            mViewHolder.setAppName(mAppName);
            mViewHolder.setAppAuthorName(developerName);
            mViewHolder.setAppVersion(appVersion);
            mViewHolder.setClickListener(mViewHolder.getPermission(), this);
            mViewHolder.setClickListener(mViewHolder.getAppPrivacy(), this);
            mViewHolder.setClickListener(mViewHolder.getAppFunction(), this);
        } else {
            mViewHolder.setAppInfoVisibility(false);
        }

        // The close view's click goes to onClick rather than to the SDK's click reporting.
        ImageView close = mViewHolder.getCloseView();
        if (close != null) {
            close.setOnClickListener(this);
        }

        //非视频广告加载图片
        if (!isVideo && adImgUrl != null) {
            ImgLoadUtilsBridge.loadImage(activity, adImgUrl.getImageUrl(), mViewHolder.getAdImgView());
        }

        //广告的创意区域
        List<View> creativeViewList = new ArrayList<>();
        // The action button is the only creative view, and it is kept apart from the holder's
        // general click views.
        creativeViewList.add(mViewHolder.getAct());

        NativeViewConfig config = getNativeViewConfig();
        int layoutId = config.getLayoutId();
        // The binder maps each layout view id from NativeViewConfig to the matching ad asset
        // (title, description, main image, icon, button, source, media view). This lets the
        // mediation layer find those views inside the layout.
        MediationViewBinder mediationViewBinder = new MediationViewBinder.Builder(layoutId)
                .titleId(config.getTitleId())
                .descriptionTextId(config.getContentId())
                .mainImageId(config.getAdImgId())
                .iconImageId(config.getAdIconId())
                .callToActionId(config.getActBtnId())
                .sourceId(config.getAdSourceId())
                .mediaViewIdId(config.getAdVideoId())
                .build();

        //广告的点击区域
        List<View> clickViewList = mViewHolder.getClickViews();
        //定义广告交互的容器(放置广告view的容器)
        ViewGroup container = (ViewGroup) mViewHolder.getContainerView();

        // The view is registered before viewLoadToShow, and the weak reference is stored so that a
        // later dislike selection can pass this container to doAdClose.
        registerView(mTtFeedAd, activity, container, clickViewList, creativeViewList, mediationViewBinder, mViewHolder);
        mNativeView = new WeakReference<>(container);
        viewLoadToShow(container);
    }

    private void registerView(TTFeedAd ttFeedAd, Activity activity, ViewGroup container, List<View> clickViewList,List<View> creativeViewList,MediationViewBinder mediationViewBinder,ViewHolderManager.ViewHolder viewHolder){
        // Both click callbacks report the same click, and onAdShow reports the impression. All
        // three use the holder's container view.
        ttFeedAd.registerViewForInteraction(activity, container, clickViewList,
                creativeViewList, null,
                new TTNativeAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        doAdClick(viewHolder.getContainerView());
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        doAdClick(viewHolder.getContainerView());
                    }

                    @Override
                    public void onAdShow(TTNativeAd ttNativeAd) {
                        doAdImp(viewHolder.getContainerView());
                    }
                }, mediationViewBinder);
    }

    @Override
    public void onClick(View view) {
        // When a dislike dialog exists, tapping close only opens it, and the ad closes later in
        // onSelected. Otherwise the ad closes at once. Each link opens the web page with its own
        // type code: 101 for permission, 100 for privacy and 102 for function description.
        if (view.equals(mViewHolder.getCloseView())) {
            if (mDislikeDialog != null) {
                mDislikeDialog.showDislikeDialog();
            } else {
                doAdClose(mViewHolder.getContainerView());
            }
        } else if (view.equals(mViewHolder.getPermission())) {
            returnWebPage(view.getContext(), mPermissionUrl, 101);
        } else if (view.equals(mViewHolder.getAppPrivacy())) {
            returnWebPage(view.getContext(), mPrivacyUrl, 100);
        } else if (view.equals(mViewHolder.getAppFunction())) {
            returnWebPage(view.getContext(), mFunctionDescUrl, 102);
        }
    }

    private void returnWebPage(Context context, String url, int type) {
        // This overload always passes true for the isHtml extra.
        returnWebPage(context, url, type, true);
    }

    /**
     * 跳转至应用信息页面
     *
     * @param context 上下文
     * @param url     地址
     */
    private void returnWebPage(Context context, String url, int type, boolean isOpenAdObject) {
        // The web view activity receives the URL, the isHtml flag, the app name of the last
        // download ad shown and the type code. The context comes from the tapped view.
        Intent intent = new Intent(context, OSETNativeViewAdAppInfoWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isHtml", isOpenAdObject);
        intent.putExtra("appName", mAppName);
        intent.putExtra("urlType", type);
        context.startActivity(intent);
    }

    /**
     * 设置广告的不喜欢回调
     */
    private void setDislikeListener(TTAdDislike ttAdDislike) {
        // Only choosing a reason closes the ad, while cancel and show just log. If destroyAd has
        // already run, mNativeView is null and doAdClose receives null.
        ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s, boolean b) {
                LogUtilsBridge.writeD(getLogTag(), "i=" + i + " s=" + s + " b=" + b);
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

    @Override
    public void destroyAd() {
        // After this runs, the getters return their fallbacks and isUsable returns false.
        // mViewHolder, the dislike dialog and the URLs are left as they were.
        if (mTtFeedAd != null) {
            mTtFeedAd.destroy();
            mTtFeedAd = null;
        }
        mNativeView = null;
    }

    @Override
    public String getParentAdId() {
        // Returns an empty string rather than null when a link is missing, unlike getRawEcpm.
        if (mTtFeedAd == null) {
            return "";
        }
        MediationNativeManager manager = mTtFeedAd.getMediationManager();
        if (manager == null) {
            return "";
        }
        MediationAdEcpmInfo mediationAdEcpmInfo = manager.getShowEcpm();
        if (mediationAdEcpmInfo == null) {
            return "";
        }
        return mediationAdEcpmInfo.getRequestId();
    }
}
