/*
 * Banner adapter that requests one self-rendered ad from the ad SDK, checks that its material can
 * be shown, and renders it into an inflated banner layout. toLoadAd starts the request, and the
 * load listener stores the ad in mAdModel only when it passes the material checks, then reports
 * success. toShowAd later builds the view from that stored ad. The bidding callbacks report the
 * win or loss price back to the SDK through mAdModel, and destroyAd unbinds and releases it. The
 * root view and action button are held only through weak references, which the SDK callbacks read
 * when they fire.
 */
package com.kc.openset.advertisers.hl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IAppDownloadListener;
import com.hailiang.advlib.core.IMultiAdObject;
import com.kc.openset.ad.base.bridge.BaseBannerBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.ImgLoadUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HLBannerAdapter extends BaseBannerBridge implements View.OnClickListener {
    //日志前缀
    private static final String FRONT = HLConfig.FRONT;
    private static final String ADVERTISERS = HLConfig.ADVERTISERS;
    private static final String TAG = "HLNativeAdapter";

    /**
     * Set only by the load listener once an ad passes the checks, and cleared by destroyAd; most
     * methods treat null as not loaded or already destroyed.
     */
    private IMultiAdObject mAdModel;

    /*交互类型*/
    private static final int INTERACTION_TYPE_LANDPAGE = 1; //打开应用内网页
    /**
     * Only the download type gets the download label on the button; any other value shows the
     * details label.
     */
    private static final int INTERACTION_TYPE_DOWNLOAD = 2;//下载应用资源

    /*物料类型*/
    private static final int MATERIAL_TYPE_SMALL_IMAGE = 1; //小图
    private static final int MATERIAL_TYPE_BIG_IMAGE = 2; //大图
    private static final int MATERIAL_TYPE_GROUP_IMAGE = 3; // 3图
    /**
     * Either video type makes createView show the SDK's video view in place of the image.
     */
    private static final int MATERIAL_TYPE_VIDEO_H = 4; //视频
    private static final int MATERIAL_TYPE_VIDEO_V = 9; //小视频

    /**
     * Root of the inflated banner, passed to the impression, click and close reports. It is null
     * before createView and after destroyAd.
     */
    private WeakReference<View> mWeakReferenceView;
    /**
     * Action button whose text the download listener rewrites as the download state changes.
     */
    private WeakReference<Button> mWeakReferenceBtn;

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getParentAdId() {
        // Uses the request ID of the loaded ad; before a load or after destroy it falls back to a
        // fixed label.
        if (mAdModel != null) {
            return mAdModel.getRequestId();
        }
        return "hl_banner";
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public void toLoadAd() {
        // The result arrives asynchronously in the listener from getLoadListener, which decides
        // whether mAdModel gets set.
        AdRequestParam.Builder adbuilder = new AdRequestParam.Builder();
        //广告位id
        adbuilder
                .adslotID(getPosId())
                .adType(3)
                .adLoadListener(getLoadListener());
        AiClkAdManager.getInstance().createAdRequest().invokeADV(adbuilder.build());
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        // A failed load has no ad object to notify, so nothing is reported. Otherwise the winner's
        // price, a reason and the mapped winner name go both to the SDK's lossNotice and to the
        // base class, so the two reports carry the same values.
        if (isLoadFail) {
            return;
        }
        if (mAdModel == null) {
            LogUtilsBridge.writeD(TAG, "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mAdModel=" + mAdModel,
                    getErrorTypeOther());
            return;
        }

        int price = winAdData.getPrice();
        String reason;
        // An ad still inside its cache window lost on price; an ad past the window is reported as
        // cache expired. For example, if getDefaultCacheTime returned 1800000 and 2400000 ms had
        // elapsed, isUsable is false and the reason is CACHE_TIMEOUT.
        if (isUsable()) {
            reason = HLADNID.Reason.BID_FAIL;
        } else {
            reason = HLADNID.Reason.CACHE_TIMEOUT;
        }
        // Translates the platform's winner name into the SDK's bidder code, with "other" for empty
        // or unknown names.
        String winAdvertiser = HLADNID.getWinBidder(winAdData.getAdvertisers());
        mAdModel.lossNotice(price, reason, winAdvertiser);
        super.doBidFail(HLInItAdapter.getBidFailExtraInfo(price, reason, winAdvertiser));
        LogUtilsBridge.writeD(TAG, "竞败上报成功 海量价格:" + getEcpm() + "  竞胜信息:" + winAdData + " isLoadFail:" + false);
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (mAdModel != null) {
            // The SDK is told a second price that BaseConfig derives from this ad's own price, not
            // the raw bid. The same value goes to the base class so both reports agree.
            int secondPrice = BaseConfig.getSecondPrice(getPrice());
            mAdModel.winNotice(secondPrice);
            super.doBidSuccess(HLInItAdapter.getBidSuccessExtraInfo(secondPrice));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 海量价格:" + getEcpm() + " 上报二价:" + secondPrice);
        } else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70016), " mAdModel=" + mAdModel,
                    getErrorTypeOther());
        }
    }

    @Override
    public void toShowAd(Activity activity) {
        // Precondition: a successful load, because createView reads from mAdModel directly.
        createView(activity);
    }

    @Override
    public void destroyAd() {
        // The views and the state listener are cleared before destroy, then every reference is
        // dropped. A second call does nothing, because each step is guarded by a null check.
        if (mAdModel != null) {
            mAdModel.bindView(null, null);
            //解绑事件回调
            mAdModel.setADStateListener(null);
            mAdModel.destroy();
            mAdModel = null;
        }
        if (mWeakReferenceView != null) {
            mWeakReferenceView = null;
        }
        if (mWeakReferenceBtn != null) {
            mWeakReferenceBtn = null;
        }
    }

    @Override
    public int getEcpm() {
        if (mAdModel != null) {
            return mAdModel.getECPM();
        } else {
            // With no ad, an error is logged and the base class supplies the price used for
            // bidding when the ad object is missing.
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();//用来返回 广告对象为空的竞价策略
        }
    }

    @Override
    public boolean isUsable() {
        if (mAdModel != null) {
            // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
            // For example, with a start of 10000, a current time of 15000 and a cache time of
            // 5000, the difference 5000 is not below 5000, so the ad is no longer usable.
            long cur = SystemClock.elapsedRealtime();
            if (cur - getStartCacheTime() < getDefaultCacheTime()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener, so a click here reports the banner as
        // closed.
        doAdClose(mWeakReferenceView == null ? null : mWeakReferenceView.get());
    }

    @SuppressLint("InflateParams")
    private void createView(Activity activity) {
        // Inflated without a parent; the finished view is handed to bannerLoadToShow at the end.
        View view = LayoutInflater.from(activity).inflate(R.layout.oset_hl_banner, null);

        ImageView ivClose = view.findViewById(R.id.iv_hl_banner_close);
        ImageView ivImg = view.findViewById(R.id.iv_hl_banner_img);
        FrameLayout flVideo = view.findViewById(R.id.fl_hl_banner_video);
        ImageView ivHL = view.findViewById(R.id.iv_hl_banner_logo_hl);
        TextView tvTitle = view.findViewById(R.id.tv_hl_banner_title);
        TextView tvContent = view.findViewById(R.id.tv_hl_banner_content);
        Button btnAction = view.findViewById(R.id.btn_hl_banner_act);

        // Set before the SDK listeners are attached, so those callbacks can reach the view and the
        // button.
        mWeakReferenceView = new WeakReference<>(view);
        mWeakReferenceBtn = new WeakReference<>(btnAction);

        String title = mAdModel.getTitle();
        String desc = mAdModel.getDesc();
        List<String> imageUrls = mAdModel.getImageUrls(); //图片资源集合
        int materialType = mAdModel.getMaterialType();

        // Horizontal and vertical video both use the video container; every other material type
        // takes the image path.
        boolean isVideo = materialType == MATERIAL_TYPE_VIDEO_H || materialType == MATERIAL_TYPE_VIDEO_V;
        int interactionType = mAdModel.getInteractionType();
        String logoUrl = mAdModel.getQMLogo();
        mAdModel.getAppLogoUrl();

        //默认是立即下载，其他类型修改按钮文字
        boolean isDownload = interactionType == INTERACTION_TYPE_DOWNLOAD;
        btnAction.setText(isDownload ? "立即下载" : "查看详情");

        if (isVideo) {
            ivImg.setVisibility(View.GONE);
            View adView = mAdModel.getVideoView(activity);
            flVideo.addView(adView);
        } else {
            flVideo.setVisibility(View.GONE);
            // Only the first URL is used. For the small and big image types, the load listener
            // already rejects an empty list, so such an ad always has an image here.
            if (imageUrls != null && !imageUrls.isEmpty()) {
                String img = imageUrls.get(0);
                ImgLoadUtilsBridge.loadImage(getContext(), img, ivImg, getBannerImgRadius());
            }
        }
        ivClose.setOnClickListener(this);

        // With no description, the title moves into the content line and the title line is
        // cleared, so the text appears in the content line instead of the title line.
        if (TextUtils.isEmpty(desc)) {
            tvTitle.setText("");//通过title展示广告描述信息，主标题为空
            tvContent.setText(title);
        } else {
            tvTitle.setText(title);
            tvContent.setText(desc);
        }
        ImgLoadUtilsBridge.loadImage(getContext(), logoUrl, ivHL);
        //设置下载回调
        mAdModel.setDownloadListener(getDownloadListener());
        // These views are passed to bindEvent together with the root. The close icon is not among
        // them, because it has its own close handler.
        ArrayList<View> viewList = new ArrayList<>();
        viewList.add(view);
        viewList.add(ivImg);
        viewList.add(flVideo);
        viewList.add(ivHL);
        viewList.add(tvTitle);
        viewList.add(tvContent);
        viewList.add(btnAction);
        mAdModel.bindEvent((ViewGroup) view, viewList, getAdActionListener());
        // Hands the finished view to the base class for display.
        bannerLoadToShow(view);
    }

    /**
     * 广告曝光、点击事件回调
     *
     * @return IMultiAdObject.ADEventListener
     */
    private IMultiAdObject.ADEventListener getAdActionListener() {
        // Each callback reads the weak view at call time, and passes null if the banner was
        // destroyed or the view was collected.
        return new IMultiAdObject.ADEventListener() {
            @Override
            public void onADExposed() {
                doAdImp(mWeakReferenceView == null ? null : mWeakReferenceView.get());
            }

            @Override
            public void onAdClick() {
                doAdClick(mWeakReferenceView == null ? null : mWeakReferenceView.get());
            }

            @Override
            public void onAdFailed(String s) {
                // The SDK's message is passed through unchanged as the failure detail.
                doAdShowFail(s, "海量自渲染广告曝光失败");
            }
        };
    }

    /**
     * 下载回调，根据下载状态修改按钮文字
     *
     * @return IAppDownloadListener
     */
    private IAppDownloadListener getDownloadListener() {
        // Each state only rewrites the button text. Nothing happens once the button has been
        // collected or destroyAd has cleared the reference.
        return new IAppDownloadListener() {
            @Override
            public void onIdle() {
                if (mWeakReferenceBtn != null && mWeakReferenceBtn.get() != null) {
                    mWeakReferenceBtn.get().setText("立即下载");
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName) {
                if (mWeakReferenceBtn != null && mWeakReferenceBtn.get() != null) {
                    mWeakReferenceBtn.get().setText("点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName) {
                if (mWeakReferenceBtn != null && mWeakReferenceBtn.get() != null) {
                    mWeakReferenceBtn.get().setText("点击继续");
                }
            }

            @Override
            public void onDownloadFailed() {
                if (mWeakReferenceBtn != null && mWeakReferenceBtn.get() != null) {
                    mWeakReferenceBtn.get().setText("下载失败");
                }
            }

            @Override
            public void onDownloadCompleted(String fileName) {
                if (mWeakReferenceBtn != null && mWeakReferenceBtn.get() != null) {
                    mWeakReferenceBtn.get().setText("安装应用");
                }
            }

            @Override
            public void onInstalled(String pkgName) {
                if (mWeakReferenceBtn != null && mWeakReferenceBtn.get() != null) {
                    mWeakReferenceBtn.get().setText("立即体验");
                }
            }
        };
    }

    private AdRequestParam.ADLoadListener getLoadListener() {
        // Fails with the same code for a null object, a three-image ad, or an image ad with no
        // image URLs. Video and any other types pass without further checks.
        return new AdRequestParam.ADLoadListener() {
            @Override
            public void onADLoaded(IMultiAdObject adObj) {
                if (adObj == null) {
                    doAdLoadFailed(String.valueOf(70020), "海量信息流广告加载成功，" +
                            "但是返回对象为空。adModel=" + null);
                    return;
                }

                int type = adObj.getMaterialType();

                if (type == MATERIAL_TYPE_GROUP_IMAGE) {//判断如果当前是三图类型，由于当前模板未适配，则加载失败
                    doAdLoadFailed(String.valueOf(70020), "海量信息流广告加" +
                            "载成功，但是返回数据类型不支持，返回的是组图。但是目前只支持单图和视频");
                    return;
                }
                if (type == MATERIAL_TYPE_BIG_IMAGE || type == MATERIAL_TYPE_SMALL_IMAGE) {
                    //如果当前是图片，判断一下图片列表是否为空
                    if (adObj.getImageUrls() == null || adObj.getImageUrls().isEmpty()) {
                        doAdLoadFailed(String.valueOf(70020), "海量" +
                                "信息流广告加载成功，但是图片类型返回的图片资源集合为空。");
                        return;
                    }
                }
                // Stored before doAdLoadSuccess, so getEcpm and the bid callbacks that follow the
                // success report can read the ad.
                mAdModel = adObj;
                doAdLoadSuccess();
            }

            @Override
            public void onAdFailed(String s) {
                // Load errors pass the SDK's message through unchanged.
                doAdLoadFailed(s, "海量信息流广告加载失败");
            }
        };
    }
}
