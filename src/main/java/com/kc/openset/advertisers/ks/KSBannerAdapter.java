/*
 * Renders a Kuaishou native ad as a self-drawn banner for the BaseBannerBridge lifecycle. toLoadAd
 * builds a KsScene from the numeric position id and asks for one ad. onNativeAdLoad then checks
 * the material and interaction types and stores mKsNativeAd only if both pass. toShowAd inflates
 * the banner layout, fills it from that ad, registers the clickable views and a download listener,
 * and hands the view to bannerLoadToShow. Weak references to the container and the action button
 * let SDK callbacks update or report views without keeping them alive. Bid outcomes go to the SDK
 * through setBidEcpm or reportAdExposureFailed.
 */
package com.kc.openset.advertisers.ks;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kc.openset.ad.base.bridge.BaseBannerBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.ImgLoadUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsApkDownloadListener;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 快手 Banner 广告适配器
 */
public class KSBannerAdapter extends BaseBannerBridge implements View.OnClickListener {

    private static final String TAG = "KSBannerAdapter";
    private static final String ADVERTISERS = "kuaishou", FRONT = "KS";

    private KsNativeAd mKsNativeAd;
    /**
     * Set in createNativeAd and read by the click and impression callbacks. Those callbacks pass
     * null once the container is gone.
     */
    private WeakReference<ViewGroup> mContainerWeakReference;
    /**
     * The action button whose text the download listener rewrites as download state changes.
     */
    private WeakReference<Button> mBtnActWeakReference;

    @Override
    public String getAdvertisers(){
        return ADVERTISERS;
    }

    @Override
    public String getAdFront(){
        return FRONT;
    }

    @Override
    public String getLogTag(){
        return TAG;
    }

    @Override
    public boolean isLoadByActivity(){
        return false;
    }

    @Override
    public String getParentAdId(){
        // Fixed parent id, whether or not an ad is loaded.
        return "ks_banner";
    }

    @Override
    public boolean isUsable(){
        // The ad must be stored and its cache age, measured in elapsed realtime, must be below the
        // default cache time.
        return mKsNativeAd != null && SystemClock.elapsedRealtime() - getStartCacheTime() < getDefaultCacheTime();
    }

    @Override
    public void destroyAd(){
        mKsNativeAd = null;
    }

    @Override
    public int getEcpm(){
        if(mKsNativeAd != null){
            return mKsNativeAd.getECPM();
        }else {
            requestErrorLogUpLoad(String.valueOf(70043),
                    "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public void toLoadAd(){
        try {
            // Long.parseLong throws for a non-numeric position id. The catch turns that into a
            // load failure carrying the exception text. Only one ad is requested, matching the
            // single item onNativeAdLoad uses.
            loadAndSetAdLoadListener(new KsScene.Builder(Long.parseLong(getPosId())).adNum(1).build());
        }catch (Exception e){
            doAdLoadFailed(String.valueOf(70015),e.toString());
        }
    }

    @Override
    public void toShowAd(Activity activity){
        // Depends on mKsNativeAd having been stored by a validated load.
        createNativeAd(activity);
    }

    @Override
    public void bidSuccess(LossAdData lossAdData){
        if(mKsNativeAd != null){
            int secondPrice = BaseConfig.getSecondPrice(getPrice());
            // The SDK receives both this adapter's own price and the second price derived from it.
            // For example, with a price of 500 it gets 500 plus getSecondPrice(500).
            mKsNativeAd.setBidEcpm(getPrice(), secondPrice);
            doBidSuccess(KSInitAdapter.getBidSuccessExtraInfo(getPrice(), secondPrice));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 快手价格:" + getEcpm() + " 上报二价:" + secondPrice);
        }else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017),
                    " mKsNativeAd=" + mKsNativeAd, getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail){
        if(isLoadFail){
            return;
        }
        if(mKsNativeAd != null){
            AdExposureFailedReason failedReason = KSInitAdapter.getBiddingFailReason(winAdData);
            int reportType;
            // Report code 2 is sent while the ad is still usable, and 3 once it has expired.
            // reportType keeps the same code so the extra info matches what the SDK was told.
            if(isUsable()){
                mKsNativeAd.reportAdExposureFailed(2, failedReason);
                reportType = 2;
            }else {
                mKsNativeAd.reportAdExposureFailed(3, failedReason);
                reportType = 3;
            }
            doBidFail(KSInitAdapter.getBidFailExtraInfo(failedReason, reportType));
            LogUtilsBridge.writeD(TAG, "竞败上报成功 快手价格:" +
                    getEcpm() + "  竞胜信息:" + winAdData + " isLoadFail:" + isLoadFail);
        }else {
            LogUtilsBridge.writeD(TAG, "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017),
                    " mKsNativeAd=" + mKsNativeAd, getErrorTypeOther());
        }
    }

    @Override
    public void onClick(View view){
        // Only the close icon is given this listener, so the click closes the banner instead of
        // counting as an ad click.
        doAdClose(view);
    }

    /**
     * 创建原生广告对象
     *
     * @param activity 页面
     */
    private void createNativeAd(Activity activity){
        // Inflating with a null root returns the layout root itself. That root is the container
        // registered with the SDK and later shown.
        View view = LayoutInflater.from(activity).inflate(R.layout.oset_ks_banner, null);
        ViewGroup container = (ViewGroup) view;
        mContainerWeakReference = new WeakReference<>(container);
        ImageView ivClose = view.findViewById(R.id.iv_ks_banner_close);
        ImageView ivImg = view.findViewById(R.id.iv_ks_banner_img);
        ImageView ivLogo = view.findViewById(R.id.iv_ks_banner_logo_ks);
        TextView tvOwner = view.findViewById(R.id.tv_ks_banner_text_ks);
        TextView tvContent = view.findViewById(R.id.tv_ks_banner_content);
        TextView tvTitle = view.findViewById(R.id.tv_ks_banner_title);
        FrameLayout flVideo = view.findViewById(R.id.fl_ks_banner_video);
        Button btnAct = view.findViewById(R.id.btn_ks_banner_act);
        mBtnActWeakReference = new WeakReference<>(btnAct);

        String adDescription = mKsNativeAd.getAdDescription();
        String productName = mKsNativeAd.getProductName();
        String appIconUrl = mKsNativeAd.getAppIconUrl(); // app应用开发者图标
        String logoUrl = mKsNativeAd.getAdSourceLogoUrl(1); // 广告来源平台Logo
        String adSource = mKsNativeAd.getAdSource(); // 广告来源
        // A video view is requested for every material type, but it is added to the layout only
        // when isVideo is set.
        View videoView = mKsNativeAd.getVideoView(getContext(),
                new KsAdVideoPlayConfig.Builder().build()); // 视频广告
        String actionDescription = mKsNativeAd.getActionDescription();
        int materialType = mKsNativeAd.getMaterialType();
        int interactionType = mKsNativeAd.getInteractionType();
        List<KsImage> imageList = mKsNativeAd.getImageList();
        boolean isVideo = false;
        KsImage img = null;
        // Types 1 and 8 take the video path and type 2 the image path. Any other type shows
        // neither, but the loader already rejects those.
        switch (materialType){
            // 视频广告
            case 1:
            case 8:
                isVideo = true;
                break;
            case 2:
                // 图片广告
                if(imageList != null){
                    // The loader rejects type-2 ads whose image list is empty, so index 0 exists
                    // for any ad that reached this point.
                    img = imageList.get(0);
                }
                break;
            default:
                break;
        }
        // 是否为应用推广交互
        boolean isAppDown = interactionType == 1;
        // An ad with interaction type 1 uses the app name as its title. Every other ad uses the
        // product name.
        String appName = mKsNativeAd.getAppName();

        // 填充数据配置事件
        tvTitle.setText(isAppDown ? appName : productName);
        ivClose.setOnClickListener(this);
        btnAct.setText(actionDescription);
        tvOwner.setText(adSource);
        ImgLoadUtilsBridge.loadImage(activity, logoUrl, ivLogo);
        tvContent.setText(adDescription);
        // Video goes into flVideo with the image view hidden. Otherwise the video frame is hidden
        // and the first image is loaded with the banner corner radius.
        if(isVideo){
            ivImg.setVisibility(View.GONE);
            flVideo.addView(videoView);
        }else {
            flVideo.setVisibility(View.GONE);
            if(img != null){
                ImgLoadUtilsBridge.loadImage(activity, img.getImageUrl(),
                        ivImg, getBannerImgRadius());
            }
        }

        // 配置监听
        HashMap<View, Integer> clickViews = new HashMap<>();
        // Every content view is mapped to the same value 2. The close icon is left out so that it
        // keeps its own close behaviour.
        clickViews.put(ivImg, 2);
        clickViews.put(ivLogo, 2);
        clickViews.put(tvOwner, 2);
        clickViews.put(tvContent, 2);
        clickViews.put(tvTitle, 2);
        clickViews.put(flVideo, 2);
        clickViews.put(btnAct, 2);
        // Set before registration so download progress can update the action button through its
        // weak reference.
        mKsNativeAd.setDownloadListener(getDownloadListener());

        // 渲染
        registerView(mKsNativeAd, activity, container, clickViews);
        bannerLoadToShow(view);
    }

    /**
     * 渲染
     *
     * @param feed     feed 广告对象
     * @param activity 上下文
     * @param root     广告容器
     * @param views    可点击的 View
     */
    private void registerView(KsNativeAd feed, Activity activity,
                              ViewGroup root, HashMap<View, Integer> views){
        feed.registerViewForInteraction(activity, root, views, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd){
                // When the weak container has been cleared, the bridge receives null instead of a
                // view.
                doAdClick(mContainerWeakReference == null ? null : mContainerWeakReference.get());
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd){
                doAdImp(mContainerWeakReference == null ? null : mContainerWeakReference.get());
            }

            @Override
            public void onDownloadTipsDialogShow(){
                LogUtilsBridge.writeD(TAG, "onDownloadTipsDialogShow");
            }

            @Override
            public void onDownloadTipsDialogDismiss(){
                LogUtilsBridge.writeD(TAG, "onDownloadTipsDialogDismiss");
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener){
                LogUtilsBridge.writeD(TAG, "handleDownloadDialog");
                return false;
            }
        });
    }

    /**
     * 获取下载监听
     *
     * @return 下载监听
     */
    private KsAppDownloadListener getDownloadListener(){
        return new KsApkDownloadListener() {
            @Override
            public void onIdle(){
                // Each callback checks both the reference and its target, because the button may
                // have been collected after the banner was removed.
                if(mBtnActWeakReference != null && mBtnActWeakReference.get() != null){
                    mBtnActWeakReference.get().setText("立即下载");
                }
            }

            @Override
            public void onDownloadStarted(){
                if(mBtnActWeakReference != null && mBtnActWeakReference.get() != null){
                    mBtnActWeakReference.get().setText("立即下载");
                }
            }

            @Override
            public void onProgressUpdate(int i){
                if(mBtnActWeakReference != null && mBtnActWeakReference.get() != null){
                    // Progress is shown out of 100, so 42 becomes "42/100". A fixed locale keeps
                    // the digit format independent of the device setting.
                    mBtnActWeakReference.get().setText(String.format(Locale.CHINA, "%d/100", i));
                }
            }

            @Override
            public void onDownloadFinished(){
                if(mBtnActWeakReference != null && mBtnActWeakReference.get() != null){
                    mBtnActWeakReference.get().setText("立即安装");
                }
            }

            @Override
            public void onDownloadFailed(){
                if(mBtnActWeakReference != null && mBtnActWeakReference.get() != null){
                    mBtnActWeakReference.get().setText("重新下载");
                }
            }

            @Override
            public void onInstalled(){
                if(mBtnActWeakReference != null && mBtnActWeakReference.get() != null){
                    mBtnActWeakReference.get().setText("立即打开");
                }
            }

            @Override
            public void onPaused(int i){
                if(mBtnActWeakReference != null && mBtnActWeakReference.get() != null){
                    mBtnActWeakReference.get().setText("继续下载");
                }
            }
        };
    }

    /**
     * 加载 Banner 广告，并且设置 Banner 广告的监听
     *
     * @param scene KsScene
     */
    private void loadAndSetAdLoadListener(KsScene scene){
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg){
                doAdLoadFailed(String.valueOf(code), msg);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list){
                // Only the first element is used. A null list, an empty list or a null first
                // element all count as an empty result.
                if(list != null && !list.isEmpty() && list.get(0) != null){
                    KsNativeAd feedAd = list.get(0);
                    int materialType = feedAd.getMaterialType();
                    boolean holder = true;
                    switch (materialType){
                        // 视频类型广告
                        case 1:
                        case 8:
                            // A video ad is accepted only if the SDK can build a video view for
                            // it. This view is discarded, and createNativeAd asks for a new one.
                            if(feedAd.getVideoView(getContext(), new KsAdVideoPlayConfig.Builder().build()) == null){
                                doAdLoadFailed(String.valueOf(70020),
                                        "快手自渲染广告加载成功，视频view对象返回空");
                                holder = false;
                            }
                            break;
                        case 2:
                            // 图片类型广告
                            List<KsImage> imageList = feedAd.getImageList();
                            // An image ad needs at least one image, which createNativeAd relies on
                            // when it reads index 0.
                            if(imageList == null || imageList.isEmpty()){
                                doAdLoadFailed(String.valueOf(70020),
                                        "快手自渲染广告加载成功，图片集合返回空");
                                holder = false;
                            }
                            break;
                        default:
                            // 非法广告类型
                            doAdLoadFailed(String.valueOf(70025),
                                    "快手自渲染广告加载成功，但是返回的广告素材类型不是当前适配支持的广告类型，目前支持的广告类型有\"1、8、2\"，当前返回的广告素材类型是\"" +
                                            materialType + "\"");
                            holder = false;
                            break;

                    }
                    // holder is false whenever a failure was already reported above, so each load
                    // reports at most one result.
                    if(holder){
                        int interactionType = feedAd.getInteractionType();
                        // Interaction type 0 is rejected, and every other value is accepted.
                        if(interactionType == 0){
                            // 非法交互类型
                            doAdLoadFailed(String.valueOf(70025),
                                    "快手自渲染广告加载成功，但是返回的广告素材交互类型不是当前所支持的类型，" +
                                            "返回的广告交互类型是 interactionType=" + interactionType);
                        }else {
                            // The field is assigned only after every check passes, so isUsable,
                            // getEcpm and showing only ever see a validated ad.
                            mKsNativeAd = feedAd;
                            doAdLoadSuccess();
                        }
                    }
                }else {
                    doAdLoadFailed(String.valueOf(70020),
                            "快手原生自渲染加载成功，但是返回的广告集合为空，" + "list=" + list);
                }
            }
        });
    }

}
