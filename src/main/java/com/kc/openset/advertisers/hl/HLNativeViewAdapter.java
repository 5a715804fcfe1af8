/*
 * Adapts one Hailiang feed ad to the base native-view bridge: toLoadAd requests a slot through
 * AiClkAdManager, the load listener screens the returned IMultiAdObject and stores it in mAdModel,
 * and toShowAd then renders it into a ViewHolder and binds click and exposure events. Bid results
 * go back to that same object through lossNotice and winNotice, and destroyAd releases it together
 * with the holder. mAdModel, the view holder, the weak view references and the app-info URLs are
 * shared by rendering, the SDK callbacks and onClick, so showing, reporting and clicking only work
 * after a successful load and before destroyAd.
 */
package com.kc.openset.advertisers.hl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.AppInformation;
import com.hailiang.advlib.core.IAppDownloadListener;
import com.hailiang.advlib.core.IMultiAdObject;
import com.hailiang.advlib.core.IMultiAdRequest;
import com.kc.openset.activity.OSETNativeViewAdAppInfoWebViewActivity;
import com.kc.openset.ad.base.ViewHolderManager;
import com.kc.openset.ad.base.bridge.BaseNativeViewBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.ImgLoadUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Also acts as the click listener for the close view and the three app-info views that createView
 * registers; clicks on the other views reach the SDK through bindEvent instead.
 */
public class HLNativeViewAdapter extends BaseNativeViewBridge implements View.OnClickListener{
    private static final String TAG = "HLNativeViewAdapter";
    private static final String FRONT = "HL";  // 本地ecpm加密解密的前缀。唯一标识

    /**
     * 厂商Key
     */
    private static final String ADVERTISERS = "hailiang";


    /**
     * Compared with getMaterialType(): group images are rejected at load, types 4 and 9 render as
     * video, and every other value takes the image path in createView.
     */
    private static final int MATERIAL_TYPE_SMALL_IMAGE = 1;
    private static final int MATERIAL_TYPE_BIG_IMAGE = 2;
    private static final int MATERIAL_TYPE_GROUP_IMAGE = 3;
    private static final int MATERIAL_TYPE_VIDEO_H = 4;
    private static final int MATERIAL_TYPE_VIDEO_V = 9;

    /**
     * Compared with getInteractionType(); only the download value changes rendering, and any other
     * value is treated like a landing page.
     */
    private static final int INTERACTION_TYPE_LANDPAGE = 1; // landpage
    private static final int INTERACTION_TYPE_DOWNLOAD = 2;

    /**
     * The three URLs are filled from AppInformation in createView only for download ads, and
     * mAppName is filled for every shown ad; onClick and returnWebPage read them afterwards.
     */
    private String mPrivacyProtocolUrl, mFunctionDescUrl, mPermissionProtocolUrl, mAppName;
    /**
     * Weak references let the download and event callbacks reach the action button and the ad
     * container without keeping them alive; every reader checks both the reference and its target
     * for null.
     */
    private WeakReference<Button> mWeakReferenceBtn;
    private WeakReference<View> mWeakReferenceView;
    /**
     * Set in createView and released in destroyAd; onClick reads it directly, so clicks are only
     * expected while the ad is shown.
     */
    private ViewHolderManager.ViewHolder mViewHolder;
    /**
     * Null until a load passes the checks in onADLoaded, and null again after destroyAd; the
     * getters and bid reporters all branch on it.
     */
    private IMultiAdObject mAdModel;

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

    /**
     * Only submits the request; the outcome arrives asynchronously through getLoadListener, which
     * is the only place mAdModel is assigned.
     */
    @Override
    public void toLoadAd() {
        IMultiAdRequest multiAdRequest = AiClkAdManager.getInstance().createAdRequest();

        AdRequestParam requestParam = new AdRequestParam.Builder()
                .adslotID(getPosId()) // 聚合广告位的ID
                .adType(3)  /* 信息流广告类型 */
                .adLoadListener(getLoadListener())
                .build();

        multiAdRequest.invokeADV(requestParam);
    }

    /**
     * Must follow a successful load, because createView reads mAdModel directly.
     */
    @Override
    public void toShowAd(Activity activity) {
        createView(activity);
    }

    /**
     * 竞败上报
     * @param winAdData
     * @param isLoadFail true:广告加载未结束。如：广告在加载的时候销毁；请求频繁被拒绝。false:广告加载结束时
     */
    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        // A loss while loading is dropped without a report. Otherwise the reason sent is BID_FAIL
        // while the cached ad is still usable and CACHE_TIMEOUT once isUsable() is false; the
        // winner's price and mapped bidder name go to both the SDK and doBidFail.
        if (isLoadFail) {
            return; // 加载期间只做竞价，不上报
        }

        // 对象为空属于异常情况，就不上报了，生命周期可能比较短
        if (null == this.mAdModel) {
            LogUtilsBridge.writeD(getLogTag(), "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mAdModel=" + this.mAdModel, getErrorTypeOther());
            return;
        }

        int winPrice = winAdData.getPrice(); // 竞胜广告的价格
        String lossReason; // 竞败原因
        if (isUsable()) {
            lossReason = HLADNID.Reason.BID_FAIL;
        } else {
            lossReason = HLADNID.Reason.CACHE_TIMEOUT;
        }
        // 正常上报

        String winBidder = HLADNID.getWinBidder(winAdData.getAdvertisers());
        mAdModel.lossNotice(winPrice, lossReason, winBidder);
        doBidFail(HLInItAdapter.getBidFailExtraInfo(winPrice,lossReason, winBidder));
        LogUtilsBridge.writeD(getLogTag(), "竞败上报成功 海量价格:" + getEcpm() + "  竞胜信息:" + winAdData + " isLoadFail:" + isLoadFail);
    }

    /**
     * 竞价成功上报
     * @param lossAdData
     */
    @Override
    public void bidSuccess(LossAdData lossAdData) {
        // 对象为空属于异常情况，就不上报了，生命周期可能比较短
        if (null != this.mAdModel) {

            // 上报二价
            int secondPrice = BaseConfig.getSecondPrice(getPrice());
            // The price reported is the second price BaseConfig derives from getPrice(), not the
            // raw ECPM, and the same value goes into the extra info for doBidSuccess.
            mAdModel.winNotice(secondPrice);
            doBidSuccess(HLInItAdapter.getBidSuccessExtraInfo(secondPrice));
            LogUtilsBridge.writeD(getLogTag(), "竞胜上报成功 海量价格:" + getEcpm() + " 上报二价:" + secondPrice);
        } else {
            LogUtilsBridge.writeD(getLogTag(), "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70016), " mAdModel=" + this.mAdModel, getErrorTypeOther());
        }
    }

    /**
     * Unbinds the views and state listener before destroying the SDK object, then drops the holder
     * and weak references so later calls take their not-loaded branches.
     */
    @Override
    public void destroyAd() {
        if (null != mAdModel) {
            mAdModel.bindView(null, null);
            mAdModel.setADStateListener(null);
            mAdModel.destroy();
            mAdModel = null;
        }
        if (null != this.mViewHolder) {
            this.mViewHolder.destroy();
            this.mViewHolder = null;
        }
        mWeakReferenceView = null;
        mWeakReferenceBtn = null;
    }

    /**
     * With no ad held it falls back to the base class's default price and logs the case as an
     * error.
     */
    @Override
    public int getEcpm() {
        if (null != this.mAdModel) {
            return this.mAdModel.getECPM();
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }

    }

    /**
     * Usable only while an ad is held and the time since getStartCacheTime(), compared against
     * elapsedRealtime(), is below getDefaultCacheTime(); for example a start of 10,000 ms with a
     * 60,000 ms window stays usable until just before 70,000 ms.
     */
    @Override
    public boolean isUsable() {
        return (null != this.mAdModel) && ((SystemClock.elapsedRealtime() - getStartCacheTime()) < getDefaultCacheTime());
    }

    /**
     * Uses the SDK request ID when loaded, otherwise a fixed placeholder.
     */
    @Override
    public String getParentAdId() {
        if (null != this.mAdModel) {
            return this.mAdModel.getRequestId();
        }
        return "hl_native_view";
    }

    /**
     * Rejects a null object, group images, and small or big images with no image URLs; anything
     * that passes becomes mAdModel and triggers doAdLoadSuccess.
     */
    private AdRequestParam.ADLoadListener getLoadListener() {
        return new AdRequestParam.ADLoadListener() {
            @Override
            public void onAdFailed(String s) {
                doAdLoadFailed(s, "海量信息流广告加载失败");
            }

            @Override
            public void onADLoaded(IMultiAdObject adModel) {
                if (adModel == null) {
                    doAdLoadFailed(String.valueOf(70020), "海量信息流广告加载成功，但是返回对象为空。adModel=" + adModel);
                    return;
                }

                // 对于信息流广告，返回的广告素材类型包括：
                // 小图，大图，组图，视频
                int material = adModel.getMaterialType();
                if (material == MATERIAL_TYPE_GROUP_IMAGE) {
                    doAdLoadFailed(String.valueOf(70020), "海量信息流广告加载成功，但是返回数据类型不支持，返回的是组图。但是目前只支持单图和视频");
                    return;

                }

                // This check guarantees that images.get(0) in createView has an element for these
                // two types.
                if ((material == MATERIAL_TYPE_BIG_IMAGE || material == MATERIAL_TYPE_SMALL_IMAGE)) {
                    List<String> images = adModel.getImageUrls();
                    if (null == images || images.isEmpty()) {
                        doAdLoadFailed(String.valueOf(70020), "海量信息流广告加载成功，但是图片类型返回的图片资源集合为空。");
                        return;
                    }
                }

                mAdModel = adModel;
                doAdLoadSuccess();


            }
        };
    }

    /**
     * Renders mAdModel into the holder returned by getViewHolder and then binds it; returns early,
     * leaving the ad unbound, if no holder is available.
     */
    private void createView(final Activity activity) {
        mViewHolder = getViewHolder(activity);
        if (null == mViewHolder) {
            return;
        }

        String title = mAdModel.getTitle();
        String desc = mAdModel.getDesc();

        List<String> images = mAdModel.getImageUrls();

        // 视频素材
        int type = mAdModel.getMaterialType();
        final boolean isVideo = (type == MATERIAL_TYPE_VIDEO_H || type == MATERIAL_TYPE_VIDEO_V);

        String qmlogo = mAdModel.getQMLogo();
        String icon = mAdModel.getAppLogoUrl();
        mAppName = mAdModel.getAppName();

        //1 表示landpage， 2 表示下载类广告
        int action = mAdModel.getInteractionType();
        // Download ads get a download button, version, developer and clickable app-info links;
        // other ads hide the app-info area and show a details button.
        boolean isDownload = (action == INTERACTION_TYPE_DOWNLOAD);
        if (isDownload) {
            this.mViewHolder.setAct("立即下载");
            AppInformation appInformation = mAdModel.getAppInformation();
            if (null != appInformation) {
                String appVersion = appInformation.getAppVersion();
                String developers = appInformation.getDevelopers();
                mFunctionDescUrl = appInformation.getFunctionDescUrl();
                mPermissionProtocolUrl = appInformation.getPermissionProtocolUrl();
                mPrivacyProtocolUrl = appInformation.getPrivacyProtocolUrl();
                this.mViewHolder.setAppVersion(appVersion);
                this.mViewHolder.setAppAuthorName(developers);
                // These three registrations are what route the app-info views to onClick.
                this.mViewHolder.setClickListener(this.mViewHolder.getAppPrivacy(), this);
                this.mViewHolder.setClickListener(this.mViewHolder.getPermission(), this);
                this.mViewHolder.setClickListener(this.mViewHolder.getAppFunction(), this);
            }
        } else {
            this.mViewHolder.setAppInfoVisibility(false);
            this.mViewHolder.setAct("查看详情");
        }

        // Captured after setAct so the download listener can relabel this same button as the
        // download state changes.
        this.mWeakReferenceBtn = new WeakReference<>(this.mViewHolder.getAct());

        // The video container is either filled with the SDK's video view or hidden when the image
        // path is taken.
        ViewGroup container = this.mViewHolder.getVideoView();
        if (isVideo) {
            View nativeVideoAdView = mAdModel.getVideoView(activity);
            this.mViewHolder.hideAdImg();
            if (null != container) {
                container.addView(nativeVideoAdView);
            }
        } else {
            if (null != container) {
                container.setVisibility(View.GONE);
            }
            // Reads only the first URL; for small and big images onADLoaded already ensured the
            // list is not empty.
            String firstImgUrl = images.get(0);
            ImageView imageView = this.mViewHolder.getAdImgView();
            if (null != imageView) {
                ImgLoadUtilsBridge.loadImage(getContext(), firstImgUrl, imageView);
            }
        }

        this.mViewHolder.setClickListener(this.mViewHolder.getCloseView(), this);
        this.mViewHolder.setTitle(title);
        this.mViewHolder.setContent(desc);

        this.mViewHolder.hideAdSource();

        this.mViewHolder.setSourceImg(getContext(), qmlogo);

        this.mViewHolder.setIcon(getContext(), icon);

        // The container variable is reused for the whole ad view, which becomes both the weak view
        // reference and the root passed to bindEvent.
        container = (ViewGroup) this.mViewHolder.getContainerView();
        mWeakReferenceView = new WeakReference<>(container);
        // The download listener is set on every shown ad, but it only changes the text of the
        // button captured above.
        mAdModel.setDownloadListener(getDownloadListener());
        List<View> clickViews = this.mViewHolder.getClickViews();

        // bindEvent gives the SDK the root and the click views so it reports clicks, exposure and
        // failures through getAdActionListener; viewLoadToShow runs once binding is done.
        mAdModel.bindEvent(container, clickViews, getAdActionListener());
        viewLoadToShow(container);

    }

    // 目标：广告的事件监听处理回调
    private IMultiAdObject.ADEventListener getAdActionListener() {
        // Forwards SDK events to the base hooks, passing the container from the weak reference, or
        // null once destroyAd cleared it or it was collected.
        return new IMultiAdObject.ADEventListener() {
            @Override
            public void onAdClick() {
                doAdClick(null == mWeakReferenceView ? null : mWeakReferenceView.get());
            }

            @Override
            public void onAdFailed(String s) {
                doAdShowFail(s, "海量自渲染广告曝光失败");
            }

            @Override
            public void onADExposed() {
                doAdImp(null == mWeakReferenceView ? null : mWeakReferenceView.get());
            }
        };
    }

    // 目标：广告交互类型的下载任务的监听
    private IAppDownloadListener getDownloadListener() {
        // Each download state rewrites the action button's text; nothing happens once the button
        // has been released.
        return new IAppDownloadListener() {
            @Override
            public void onIdle() {
                if (null != mWeakReferenceBtn && null != mWeakReferenceBtn.get()) {
                    mWeakReferenceBtn.get().setText("立即下载");
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName) {
                if (null != mWeakReferenceBtn && null != mWeakReferenceBtn.get()) {
                    mWeakReferenceBtn.get().setText("点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName) {
                if (null != mWeakReferenceBtn && null != mWeakReferenceBtn.get()) {
                    mWeakReferenceBtn.get().setText("点击继续");
                }
            }

            @Override
            public void onDownloadFailed() {
                if (null != mWeakReferenceBtn && null != mWeakReferenceBtn.get()) {
                    mWeakReferenceBtn.get().setText("下载失败");
                }
            }

            @Override
            public void onDownloadCompleted(String fileName) {
                if (null != mWeakReferenceBtn && null != mWeakReferenceBtn.get()) {
                    mWeakReferenceBtn.get().setText("安装应用");
                }
            }

            @Override
            public void onInstalled(String fileName) {
                if (null != mWeakReferenceBtn && null != mWeakReferenceBtn.get()) {
                    mWeakReferenceBtn.get().setText("立即体验");
                }
            }
        };


    }

    @Override
    public void onClick(View view) {
        // The close view is checked first and ends the ad; each app-info view maps to its stored
        // URL and a numeric type passed on as urlType; any other view is ignored.
        if (view.equals(this.mViewHolder.getCloseView())) {
            doAdClose(this.mViewHolder.getContainerView());
            return;
        }
        int type;
        String url;
        Context context;
        if (view.equals(this.mViewHolder.getPermission())) {
            type = 101;
            url = mPermissionProtocolUrl;
            context =  view.getContext();
        } else if (view.equals(this.mViewHolder.getAppPrivacy())) {
            type = 100;
            url = mPrivacyProtocolUrl;
            context =  view.getContext();
        } else if (view.equals(this.mViewHolder.getAppFunction())) {
            type = 102;
            url = mFunctionDescUrl;
            context =  view.getContext();
        } else {
            return;
        }
        // The clicked view's context is used to start the page activity.
        returnWebPage(context, url, type);
    }

    /**
     * Every app-info link is opened as HTML through this overload.
     */
    private void returnWebPage(Context context, String url, int urlType) {
        returnWebPage(context, url, urlType, true);
    }

    /**
     * Passes the URL, HTML flag, app name and link type as Intent extras to the in-app web page
     * activity.
     */
    private void returnWebPage(Context context, String url, int urlType, boolean isH5) {
        Intent intent = new Intent(context, OSETNativeViewAdAppInfoWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isHtml", isH5);
        intent.putExtra("appName", mAppName);
        intent.putExtra("urlType", urlType);
        context.startActivity(intent);
    }
}
