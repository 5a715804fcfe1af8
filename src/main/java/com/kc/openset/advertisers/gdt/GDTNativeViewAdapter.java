/*
 * Adapts a GDT unified native ad, drawn by the app itself, to the shared native view bridge,
 * filling a ViewHolder layout that the base class supplies. toLoadAd requests one ad, and
 * onADLoaded keeps the first NativeUnifiedADData, rejecting pattern type 3. toShowAd must follow a
 * successful load. It attaches the event listener, then wraps the holder's container in a
 * NativeAdContainer, fills in title, text, icon, action button and either a video or an image,
 * binds the click views and passes the wrapper to the base class. App disclosure links are kept in
 * fields so onClick can open them in a web view activity, and destroyAd releases both the ad data
 * and the holder.
 */
package com.kc.openset.advertisers.gdt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kc.openset.activity.OSETNativeViewAdAppInfoWebViewActivity;
import com.kc.openset.ad.base.ViewHolderManager;
import com.kc.openset.ad.base.bridge.BaseNativeViewBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GDTNativeViewAdapter extends BaseNativeViewBridge implements View.OnClickListener {
    private static final String TAG = "GDTNativeViewAdapter";
    private static final String ADVERTISERS = "guangdiantong";
    private static final String FRONT = "GDT";
    /**
     * Set in onADLoaded and read by nearly every method. It is null before a load and after
     * destroyAd.
     */
    private NativeUnifiedADData mNativeUnifiedADData;
    /**
     * Filled in createNativeAd. The event callbacks check it for null, while onClick reads it
     * directly.
     */
    private ViewHolderManager.ViewHolder mViewHolder;
    /**
     * These four fields are written only when the shown ad is an app ad with disclosure info.
     * onClick and returnWebPage read them later to build the web page intent.
     */
    String mAppName;
    String mPermissionsUrl;
    String mDescriptionUrl;
    String mPrivacyAgreement;

    @Override
    public int getEcpm() {
        // With no loaded data there is no SDK price, so an error is logged and the base class's
        // fallback price is returned.
        if (mNativeUnifiedADData != null) {
            return mNativeUnifiedADData.getECPM();
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (mNativeUnifiedADData != null) {
            // The win notice uses extra info built from the settled price, and the same map feeds
            // the bridge's success report so both sides see matching data.
            HashMap<String, Object> objectMap = GDTInitAdapter.getBidSuccessExtraInfo(getPrice());
            mNativeUnifiedADData.sendWinNotification(objectMap);
            doBidSuccess(GDTInitAdapter.getBidSendInfo(objectMap));
            LogUtilsBridge.w(TAG, "广点通自渲染竞胜上报调用成功");
        } else {
            LogUtilsBridge.w(TAG, "广点通自渲染竞胜上报调用失败");
            requestErrorLogUpLoad(String.valueOf(70017),
                    " mNativeUnifiedADData=" + mNativeUnifiedADData, getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        // The loss map is built first, but it is only sent to the SDK when ad data exists.
        Map<String, Object> objectMap = GDTInitAdapter.getBidFailExtraInfo(isLoadFail, winAdData);
        if (mNativeUnifiedADData != null) {
            mNativeUnifiedADData.sendLossNotification(objectMap);
            doBidFail(GDTInitAdapter.getBidSendInfo(objectMap));
            LogUtilsBridge.w(TAG, "广点通自渲染竞败上报调用成功");
        } else {
            LogUtilsBridge.w(TAG, "广点通自渲染竞败上报调用失败");
            requestErrorLogUpLoad(String.valueOf(70017),
                    " mNativeUnifiedADData=" + mNativeUnifiedADData, getErrorTypeOther());
        }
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
    public String getLogTag() {
        return TAG;
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    /**
     * GDT广告对象是否可用
     */
    @Override
    public boolean isUsable() {
        if (mNativeUnifiedADData != null) {
            return mNativeUnifiedADData.isValid();
        }
        return false;
    }

    @Override
    public void toLoadAd() {
        NativeUnifiedAD unifiedAD = createAndSetAdLoadListener();
        NativeUnifiedAD nativeUnifiedAD = createAndSetAdLoadListener();
        int mAdCount = 1;
        // Requests a single ad through unifiedAD, and its listener stores the first result.
        unifiedAD.loadData(mAdCount);
    }

    @Override
    public void toShowAd(Activity activity) {
        // The event listener is attached before the view is bound, so exposure and click events
        // from the bound view reach doAdImp and doAdClick.
        setAdPlayEventListener();
        createNativeAd(activity);
    }

    /**
     * 销毁广点通自渲染广告
     */
    @Override
    public void destroyAd() {
        if (mNativeUnifiedADData != null) {
            // Both references are cleared, so a later isUsable returns false and bid calls take
            // their error branch.
            mNativeUnifiedADData.destroy();
            mNativeUnifiedADData = null;
        }
        if (mViewHolder != null) {
            mViewHolder.destroy();
            mViewHolder = null;
        }
    }

    @Override
    public String getParentAdId() {
        // Reads request_id from the SDK extra info. Any exception, such as null data or a value
        // that is not a String, is returned as its text.
        try {
            Map<String, Object> extraInfo = mNativeUnifiedADData.getExtraInfo();
            String requestId = (String) extraInfo.get("request_id");
            LogUtilsBridge.writeD(getLogTag(), "广点信息流广告唯一id=" + requestId);
            return requestId;
        } catch (Exception exception) {
            return exception.toString();
        }
    }

    /**
     * 创建广点通广告对象，并设置广告加载监听器
     *
     * @return 广点通自渲染广告对象，用于请求
     */
    private NativeUnifiedAD createAndSetAdLoadListener() {
        NativeADUnifiedListener adUnifiedListener = new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError error) {
                // The stage decides the outcome: after a successful load this counts as a show
                // failure, otherwise as a load failure.
                if (isLoadSuccess()) {
                    doAdShowFail(String.valueOf(error.getErrorCode()), error.getErrorMsg());
                } else {
                    doAdLoadFailed(String.valueOf(error.getErrorCode()), error.getErrorMsg());
                }
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                if (ads != null && !ads.isEmpty()) {
                    // The first ad is stored before its type is checked, so the field is filled
                    // even when the type is then rejected.
                    mNativeUnifiedADData = ads.get(0);
                    int adPatternType = mNativeUnifiedADData.getAdPatternType();
                    //素材类型 3 不支持
                    if (adPatternType == 3) {
                        doAdLoadFailed(String.valueOf(70025),
                                "广点通自渲染广告加载成功，但是返回的广告素材类型不是当前适配支持的广告类型，目前支持的广告类型有\"4、1、2\"，当前返回的广告素材类型是\""
                                        + adPatternType + "\"");
                    } else {
                        doAdLoadSuccess();
                    }
                } else {
                    doAdLoadFailed(String.valueOf(70020),
                            "广点通自渲染广告加载成功，但是返回对象为空。list=" + ads);
                }
            }
        };
        return new NativeUnifiedAD(getContext(), getPosId(), adUnifiedListener);
    }

    /**
     * 创建自渲染对象
     */
    private void createNativeAd(Activity activity) {
        // If the base class supplies no holder, nothing is drawn and viewLoadToShow is never
        // called.
        mViewHolder = getViewHolder(activity);
        if (mViewHolder == null) {
            return;
        }
        // The holder's container view is wrapped in the SDK's NativeAdContainer, which
        // bindAdToView uses as its root. The wrapper is then set back on the holder as its content
        // view.
        NativeAdContainer nativeAdContainer = new NativeAdContainer(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nativeAdContainer.setLayoutParams(layoutParams);
        nativeAdContainer.addView(mViewHolder.getContainerView());
        mViewHolder.setContentView(nativeAdContainer);
        String desc = mNativeUnifiedADData.getDesc();
        String title = mNativeUnifiedADData.getTitle();
        String iconUrl = mNativeUnifiedADData.getIconUrl();
        boolean appAd = mNativeUnifiedADData.isAppAd();
        NativeUnifiedADAppMiitInfo appMiitInfo = mNativeUnifiedADData.getAppMiitInfo();
        //点击按钮的文本
        String buttonText = mNativeUnifiedADData.getButtonText();
        //CTA文本
        String ctaText = mNativeUnifiedADData.getCTAText();
        // Disclosure rows and their click listeners appear only for app ads that carry disclosure
        // info. All other ads hide the app info block.
        if (appAd && (appMiitInfo != null)) {
            mAppName = appMiitInfo.getAppName();
            String authorName = appMiitInfo.getAuthorName();
            mPermissionsUrl = appMiitInfo.getPermissionsUrl();
            mDescriptionUrl = appMiitInfo.getDescriptionUrl();
            mPrivacyAgreement = appMiitInfo.getPrivacyAgreement();
            String versionName = appMiitInfo.getVersionName();
            mViewHolder.setAppInfoVisibility(true);
            mViewHolder.setAppName(mAppName);
            mViewHolder.setAppAuthorName(authorName);
            mViewHolder.setAppVersion(versionName);
            mViewHolder.setClickListener(mViewHolder.getPermission(), this);
            mViewHolder.setClickListener(mViewHolder.getAppPrivacy(), this);
            mViewHolder.setClickListener(mViewHolder.getAppFunction(), this);
        } else {
            mViewHolder.setAppInfoVisibility(false);
        }
        int adPatternType = mNativeUnifiedADData.getAdPatternType();
        boolean isVideo = false;
        // Pattern type 2 takes the video path below. Every other accepted type is shown as an
        // image.
        if (adPatternType == 2) {
            isVideo = true;
        }

        //需要把被点击的View添加到一个list
        List<View> clickableViews = new ArrayList<>();
        // The action button is bound as a CTA view, and the same list is also passed to
        // bindAdToView as its clickable views.
        clickableViews.add(mViewHolder.getAct());
        mNativeUnifiedADData.bindCTAViews(clickableViews);
        // The CTA text wins when it is not empty. For example, an empty CTA text with button text
        // "Open" shows "Open" on the button.
        if (TextUtils.isEmpty(ctaText)) {
            mViewHolder.setAct(buttonText);
        } else {
            mViewHolder.setAct(ctaText);
        }

        // Binds the wrapper to the ad data with the holder's click views and the CTA list, passing
        // null as the third argument.
        mNativeUnifiedADData.bindAdToView(activity, nativeAdContainer, null,
                mViewHolder.getClickViews(), clickableViews);
        // The close view is handled by this class's onClick, which reports doAdClose, instead of
        // being bound to the SDK.
        mViewHolder.setClickListener(mViewHolder.getCloseView(), this);
        mViewHolder.setTitle(title);
        mViewHolder.setContent(desc);
        mViewHolder.hideAdSource();
        mViewHolder.hideSourceImg();
        mViewHolder.setIcon(activity, iconUrl);
        ViewGroup videoOrImgView = mViewHolder.getVideoView();
        if (isVideo) {
            //如果是视频广告素材
            mViewHolder.hideAdImg();
            // For video, the static image is hidden, and a MediaView is added only when the holder
            // has a video container.
            if (videoOrImgView != null) {
                bindMedia(activity, videoOrImgView);
            }

        } else {
            //如果是图片广告素材
            if (videoOrImgView != null) {
                videoOrImgView.setVisibility(View.GONE);
            }
            // For images, the video container is hidden and the holder's single image view is
            // bound, with 0 as the second argument.
            List<ImageView> imageViews = new ArrayList<>();
            imageViews.add(mViewHolder.getAdImgView());
            mNativeUnifiedADData.bindImageViews(imageViews, 0);
        }
        // The base class shows the NativeAdContainer wrapper, not the holder's inner container
        // view.
        viewLoadToShow(nativeAdContainer);
    }

    /**
     * Adds a full-size MediaView to the given container and binds the ad's video to it with
     * default VideoOption settings. mNativeUnifiedADData must already be loaded.
     */
    public void bindMedia(Activity context, ViewGroup mediaViewContainerId) {
        final MediaView mediaView = new MediaView(context);
        mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        VideoOption videoOption = new VideoOption.Builder().build();
        mediaViewContainerId.addView(mediaView);
        mNativeUnifiedADData.bindMediaView(mediaView, videoOption, null);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view against the holder's views with equals. Close reports doAdClose
        // with the container, and the three disclosure links open pages with types 101, 100 and
        // 102. Only the permissions page is flagged as not HTML.
        if (v.equals(mViewHolder.getCloseView())) {
            doAdClose(mViewHolder.getContainerView());
        } else if (v.equals(mViewHolder.getPermission())) {
            returnWebPage(v.getContext(), mPermissionsUrl, 101, false);
        } else if (v.equals(mViewHolder.getAppPrivacy())) {
            returnWebPage(v.getContext(), mPrivacyAgreement, 100);
        } else if (v.equals(mViewHolder.getAppFunction())) {
            returnWebPage(v.getContext(), mDescriptionUrl, 102);
        }
    }

    /**
     * Overload that marks the page as HTML. The privacy and function links use it.
     */
    private void returnWebPage(Context context, String url, int type) {
        returnWebPage(context, url, type, true);
    }

    private void returnWebPage(Context context, String url, int type, boolean isHtml) {
        // The web view activity receives the url, the isHtml flag, the stored app name and urlType
        // as extras.
        Intent intent = new Intent(context, OSETNativeViewAdAppInfoWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isHtml", isHtml);
        intent.putExtra("appName", mAppName);
        intent.putExtra("urlType", type);
        context.startActivity(intent);
    }

    private void setAdPlayEventListener() {
        // Passes SDK exposure, click and error events to the base class. Exposure and click pass
        // the holder's container, or null if no holder exists yet.
        mNativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                doAdImp(mViewHolder == null ? null : mViewHolder.getContainerView());
            }

            @Override
            public void onADClicked() {
                doAdClick(mViewHolder == null ? null : mViewHolder.getContainerView());
            }

            @Override
            public void onADError(AdError error) {
                doAdShowFail(String.valueOf(error.getErrorCode()), error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                // On a status change the action button text is refreshed from the SDK's button
                // text. This is skipped when the holder or the data has already been released.
                if (mViewHolder != null && mNativeUnifiedADData != null) {
                    mViewHolder.setAct(mNativeUnifiedADData.getButtonText());
                }
                LogUtilsBridge.writeD(TAG, "onADStatusChanged");
            }
        });
    }
}
