/*
 * Adapts a single self-rendered GroMore feed ad to the banner bridge. toLoadAd requests one ad
 * sized to the screen width, and the load callback keeps the first returned ad only if it is not a
 * template (express) ad. toShowAd later inflates oset_gm_banner, fills it from that ad, registers
 * it for clicks and impressions and hands it to bannerLoadToShow. mTtFeedAd is the state shared by
 * the load and show phases; the price, request id and readiness queries all read it, and destroyAd
 * clears it. Close, dislike, click, impression and download events go back to the base-class do*
 * callbacks or into the action button's text.
 */
package com.kc.openset.advertisers.gm;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.kc.openset.ad.base.bridge.BaseBannerBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.ImgLoadUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.ScreenUtilBridge;
import com.kc.openset.util.TrackUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GMBannerAdapter extends BaseBannerBridge implements View.OnClickListener{

    private static final String ADVERTISERS = "gromore";
    private static final String FRONT = "GM";
    private static final String TAG = "GMBannerAdapter";
    /**
     * Held weakly so the adapter does not keep the inflated banner alive; every callback reads it
     * through get() and passes null to the base class once the view is collected or cleared by
     * destroyAd.
     */
    private WeakReference<View> mNativeView;
    /**
     * Set only by a successful load; createNativeAd dereferences it without a null check, so
     * toShowAd must come after a load that reached doAdLoadSuccess.
     */
    private TTFeedAd mTtFeedAd;
    /**
     * Non-null only when the ad reports hasDislike; onClick uses it to choose between showing the
     * dialog and closing at once.
     */
    private TTAdDislike mDislikeDialog;
    /**
     * Action button held weakly so the download listener can rewrite its label while the view
     * still exists.
     */
    private WeakReference<Button> mBtnActWeakReference;

    /**
     * 创建自渲染创意
     */
    private void createNativeAd(final Activity activity){
        // Inflated with no parent; the root is later cast to ViewGroup for registration and passed
        // to bannerLoadToShow as the banner itself.
        View nativeView = LayoutInflater.from(activity).inflate(R.layout.oset_gm_banner, null);

        ImageView ivClose = nativeView.findViewById(R.id.iv_gm_banner_close);
        ImageView ivImg = nativeView.findViewById(R.id.iv_gm_banner_img);
        FrameLayout flLogoGm = nativeView.findViewById(R.id.fl_gm_banner_logo_gm);
        FrameLayout flVideo = nativeView.findViewById(R.id.fl_gm_banner_video);
        Button btnAct = nativeView.findViewById(R.id.btn_gm_banner_act);

        TextView tvContent = nativeView.findViewById(R.id.tv_gm_banner_content);
        TextView tvTextGm = nativeView.findViewById(R.id.tv_gm_banner_text_gm);
        TextView tvTitle = nativeView.findViewById(R.id.tv_gm_banner_title);

        // 获取信息。
        String title = mTtFeedAd.getTitle();
        String description = mTtFeedAd.getDescription();
        String buttonText = mTtFeedAd.getButtonText();
        String source = mTtFeedAd.getSource();
        List<TTImage> imageList = mTtFeedAd.getImageList();
        int interactionType = mTtFeedAd.getInteractionType();
        int imageMode = mTtFeedAd.getImageMode();
        mTtFeedAd.getComplianceInfo();
        // 渲染dislike。
        if (mTtFeedAd.getMediationManager().hasDislike()) {
            // 使用GM内置的dislike弹窗。
            mDislikeDialog = mTtFeedAd.getDislikeDialog(activity);
            // The callback attached here is what turns a dislike choice into doAdClose.
            setDislikeListener(mDislikeDialog);
        }
        mTtFeedAd.getDownloadStatusController();
        mTtFeedAd.getIcon();

        tvTitle.setText(title);
        tvTextGm.setText(source);
        tvContent.setText(description);

        // image stays null, and nothing is loaded into ivImg, when the mode is in neither branch
        // or the image list is null or empty; for example mode 3 with two images uses only the
        // first.
        TTImage image = null;
        boolean isVideoAd = false;
        // 图片模式取第一张图，视频模式不加载图片。
        if (imageMode == 2 || imageMode == 3 || imageMode == 16) {
            if (imageList != null && !imageList.isEmpty()){
                image = imageList.get(0);
            }
        } else if (imageMode == 5 || imageMode == 15) {
            isVideoAd = true;
        }
        String buttonName;
        // Interaction type 5 gets a fixed label, types 4, 2 and 3 use the ad's own text and fall
        // back to a fixed label only when it is null or empty, and any other type hides the
        // button, which still stays in the creative list.
        switch (interactionType){
            case 5:
                buttonName = "立即拨打";
                btnAct.setText(buttonName);
                break;
            case 4:
                if (TextUtils.isEmpty(buttonText)){
                    buttonText = "立即下载";
                }
                buttonName = buttonText;
                btnAct.setText(buttonName);
                break;
            case 2:
            case 3:
                if (TextUtils.isEmpty(buttonText)){
                    buttonText = "查看详情";
                }
                buttonName = buttonText;
                btnAct.setText(buttonName);
                break;
            default:
                btnAct.setVisibility(View.GONE);
                break;
        }
        // Stored after the label is set so download callbacks that fire later overwrite it in
        // place.
        mBtnActWeakReference = new WeakReference<>(btnAct);
        ivClose.setOnClickListener(this);
        // Video ads skip the image load; flVideo is mapped as the media view in the binder below.
        if (!isVideoAd && image != null){
            ImgLoadUtilsBridge.loadImage(activity, image.getImageUrl(), ivImg, getBannerImgRadius());
        }
        // Set before registration so download state changes reach the action button.
        mTtFeedAd.setDownloadListener(getDownLoadListener());
        // The action button goes in the creative list while the image, logo frame, video frame and
        // texts go in the click list; both kinds of click end in doAdClick.
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(btnAct);

        // Binder ids match the layout inflated above, so the SDK can find the title, description,
        // main image, call-to-action and media views inside nativeView.
        MediationViewBinder mediationViewBinder = new MediationViewBinder
                .Builder(R.layout.oset_gm_banner)
                .titleId(R.id.tv_gm_banner_title)
                .descriptionTextId(R.id.tv_gm_banner_content)
                .mainImageId(R.id.iv_gm_banner_img)
                .callToActionId(R.id.btn_gm_banner_act)
                .mediaViewIdId(R.id.fl_gm_banner_video)
                .build();

        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(ivImg);
        clickViewList.add(flLogoGm);
        clickViewList.add(flVideo);
        clickViewList.add(tvContent);
        clickViewList.add(tvTextGm);
        clickViewList.add(tvTitle);

        // Must use the same nativeView that is shown, since the binder and both view lists refer
        // to its children.
        registerView(mTtFeedAd,activity,(ViewGroup) nativeView,clickViewList,creativeViewList,mediationViewBinder);

        mNativeView = new WeakReference<>(nativeView);
        // Hands the filled view to the base class for display; without this call the banner is
        // built but never shown.
        bannerLoadToShow(nativeView);
    }

    /**
     * Maps each download state to a button label; every callback returns silently if the button
     * reference is missing or already collected.
     */
    private TTAppDownloadListener getDownLoadListener(){
        return new TTAppDownloadListener() {
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (null != mBtnActWeakReference && mBtnActWeakReference.get() != null){
                    int progress = 0;
                    // Avoids dividing by zero and negative progress; in those cases progress stays
                    // 0 and the label reads 0/100.
                    if (totalBytes > 0 && currBytes >= 0){
                        BigDecimal total = BigDecimal.valueOf(totalBytes);
                        BigDecimal curr = BigDecimal.valueOf(currBytes);
                        // The ratio is rounded up to two decimals before scaling, so 1 of 3 bytes
                        // gives 0.34 and then 34, and any started download under one percent still
                        // shows 1.
                        BigDecimal div = curr.divide(total,2, RoundingMode.UP);
                        BigDecimal hundred = new BigDecimal(100);
                        BigDecimal res = div.multiply(hundred);
                        progress = res.intValue();
                    }
                    mBtnActWeakReference.get().setText(String.format(Locale.CHINA,"%d/100",progress));
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (null != mBtnActWeakReference && mBtnActWeakReference.get() != null){
                    mBtnActWeakReference.get().setText("继续下载");
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                // Failed and idle both reset the label to the initial download text, while pause,
                // finish and install each set their own label.
                if (null != mBtnActWeakReference && mBtnActWeakReference.get() != null) {
                    mBtnActWeakReference.get().setText("立即下载");
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (null != mBtnActWeakReference && mBtnActWeakReference.get() != null) {
                    mBtnActWeakReference.get().setText("立即安装");
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (null != mBtnActWeakReference && mBtnActWeakReference.get() != null) {
                    mBtnActWeakReference.get().setText("立即打开");
                }
            }

            @Override
            public void onIdle() {
                if (null != mBtnActWeakReference && mBtnActWeakReference.get() != null) {
                    mBtnActWeakReference.get().setText("立即下载");
                }
            }
        };
    }

    /**
     * 加载并设置广告监听
     * @param adSlot 广告位信息
     */
    private void loadAndSetAdLoadListener(AdSlot adSlot) {
        // A new TTAdNative is created for each load, bound to the activity the base class
        // currently holds.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(getActivity());
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                doAdLoadFailed(String.valueOf(errorCode),errorMsg);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // 判断当前是模板或自渲染广告。
                if (list == null || list.isEmpty()){
                    // A null or empty list is reported as a load failure instead of a success with
                    // nothing to show.
                    doAdLoadFailed(String.valueOf(70020),"GroMore原生广告加载成功，但是返回对象为空。list="+list);
                    return;
                }

                // Only the first ad is used, matching setAdCount(1) in toLoadAd.
                TTFeedAd ttFeedAd = list.get(0);
                MediationNativeManager mediationManager = ttFeedAd.getMediationManager();
                if (mediationManager == null){
                    doAdLoadFailed(String.valueOf(70020),"GroMore原生广告加载成功，但是返回对象为空。mediationManager="+null);
                    return;
                }
                // Template ads are rejected because this adapter renders the ad itself into its
                // own layout.
                if (mediationManager.isExpress()) {
                    doAdLoadFailed(String.valueOf(70033),"GroMore原生广告加载成功，广告返回类型错误。请求的是自渲染广告，但是可能广告位配置错误或者广告位使用错误，导致返回的广告类型是原生模板广告。isExpress="+mediationManager.isExpress());
                    return;
                }
                // Stored before doAdLoadSuccess so price and readiness queries made after success
                // see the ad.
                mTtFeedAd = ttFeedAd;
                doAdLoadSuccess();
            }
        });
    }

    /**
     * Routes both click kinds to doAdClick and the show event to doAdImp, each with the stored
     * banner view or null after destroyAd.
     */
    private void registerView(TTFeedAd ad, final Activity activity, ViewGroup nativeView, List<View> clickViewList, List<View> creativeViewList, MediationViewBinder mediationViewBinder) {
        ad.registerViewForInteraction(activity, nativeView, clickViewList, creativeViewList, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                doAdClick(mNativeView == null ? null : mNativeView.get());
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                doAdClick(mNativeView == null ? null : mNativeView.get());
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                doAdImp(mNativeView == null ? null : mNativeView.get());
            }
        }, mediationViewBinder);

    }

    /**
     * Only a confirmed dislike selection closes the banner; cancel and show are only logged.
     */
    private void setDislikeListener(TTAdDislike ttAdDislike) {
        ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s, boolean b) {
                LogUtilsBridge.writeD(getLogTag(),"i="+i+" s="+s+" b="+b);
                doAdClose(mNativeView == null ? null : mNativeView.get());
            }

            @Override
            public void onCancel() {
                LogUtilsBridge.writeD(getLogTag(),"onCancel");
            }

            @Override
            public void onShow() {
                LogUtilsBridge.writeD(getLogTag(),"onShow");
            }
        });
    }

    /**
     * Both bid notifications are no-ops in this adapter.
     */
    @Override
    public void bidSuccess(LossAdData lossAdData) {}

    @Override
    public void bidFail(WinAdData winAdData, boolean isTimeout) {}

    @Override
    public void destroyAd() {
        // Afterwards isUsable returns false, getEcpm falls back to the null-object default price,
        // getRawEcpm returns null and getParentAdId returns an empty string.
        if (mTtFeedAd != null){
            mTtFeedAd.destroy();
            mTtFeedAd = null;
        }
        mNativeView = null;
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
    public int getEcpm() {
        // Each missing link in ad, manager and ecpm info uploads an error log and returns a
        // fallback; a null ad uses a different default price from the other failures.
        if (mTtFeedAd == null){
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
        MediationNativeManager mediationManager = mTtFeedAd.getMediationManager();
        if (mediationManager == null) {
            requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，mediationManager=null");
            return getExceptionBidDefaultPrice();
        }
        // 获取广告ecpm信息。
        MediationAdEcpmInfo mediationAdEcpmInfo = mediationManager.getShowEcpm();
        if (mediationAdEcpmInfo == null) {
            requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，MediationAdEcpmInfo=null");
            return getExceptionBidDefaultPrice();
        }
        String ecpm = "";
        try {
            ecpm = mediationAdEcpmInfo.getEcpm();
            // The ecpm string is parsed as a decimal and truncated, so 12.7 gives 12; a null,
            // empty or non-numeric value throws and lands in the catch with the exception default.
            BigDecimal bigDecimal = new BigDecimal(ecpm);
            return bigDecimal.intValue();
        } catch (Exception e) {
            requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm="+ecpm
                    + " 异常信息=" + TrackUtils.getTrackStr(e));
            return getExceptionBidDefaultPrice();
        }
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getParentAdId() {
        // Returns the request id of the showing ecpm info, or an empty string when the ad, manager
        // or info is missing.
        String parentAdId = "";
        if (mTtFeedAd == null) {
            return parentAdId;
        }
        MediationNativeManager mediationManager = mTtFeedAd.getMediationManager();
        if (mediationManager == null) {
            return parentAdId;
        }
        MediationAdEcpmInfo mediationAdEcpmInfo = mediationManager.getShowEcpm();
        if (mediationAdEcpmInfo == null) {
            return parentAdId;
        }
        parentAdId = mediationAdEcpmInfo.getRequestId();
        return parentAdId;
    }

    @Override
    public String getRawEcpm() {
        // Unparsed counterpart of getEcpm: returns null rather than a fallback price and uploads
        // no log.
        if (mTtFeedAd == null){
            return null;
        }
        MediationNativeManager mediationManager = mTtFeedAd.getMediationManager();
        if (mediationManager == null) {
            return null;
        }
        // 获取广告ecpm信息。
        MediationAdEcpmInfo mediationAdEcpmInfo = mediationManager.getShowEcpm();
        if (mediationAdEcpmInfo == null) {
            return null;
        }
        return mediationAdEcpmInfo.getEcpm();
    }

    @Override
    public boolean isUsable() {
        if (mTtFeedAd == null) {
            return false;
        }
        MediationNativeManager mediationManager = mTtFeedAd.getMediationManager();
        if (mediationManager == null) {
            return false;
        }
        // A stored ad alone is not enough; the mediation manager decides readiness.
        return mediationManager.isReady();
    }

    @Override
    public void onClick(View v) {
        // Handles the close icon: shows the SDK dislike dialog when one was created, otherwise
        // closes at once.
        if (mDislikeDialog != null){
            mDislikeDialog.showDislikeDialog();
        }else {
            doAdClose(mNativeView == null ? null : mNativeView.get());
        }
    }

    @Override
    public void toLoadAd() {
        // Requests images at the full screen width with a height of 0, and a single ad.
        DisplayMetrics displayMetrics = ScreenUtilBridge.getMetrics(getContext());
        int showW = displayMetrics.widthPixels;
        int showH = 0;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getPosId())
                .setImageAcceptedSize(showW, showH)
                .setAdCount(1)
                .build();
        loadAndSetAdLoadListener(adSlot);
    }

    @Override
    public void toShowAd(Activity activity) {
        // Builds and shows the banner from the ad kept by the last successful load.
        createNativeAd(activity);
    }
}
