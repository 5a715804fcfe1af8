/*
 * Loads one self-rendered draw-feed ad through the ad SDK's NativeUnifiedAD, keeps the first
 * returned item in mNativeUnifiedADData, and later renders it into a layout described by a
 * NativeViewConfig. toLoadAd starts the request, and the load listener reports success or failure
 * to the bridge base class. toShowAd must follow a successful load: it registers event listeners
 * on the stored item, builds the views, binds the click, image or video views, and hands the
 * container to drawNativeLoadToShow. A transparent overlay filters touches so that only short taps
 * reach the first click view. Price, validity, bid reports and destroyAd all read or clear the
 * same stored item, and the app-info links open a web view activity with the stored URLs.
 */
package com.kc.openset.advertisers.gdt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kc.openset.R;
import com.kc.openset.activity.OSETNativeViewAdAppInfoWebViewActivity;
import com.kc.openset.ad.NativeViewConfig;
import com.kc.openset.ad.base.ViewHolderManager;
import com.kc.openset.ad.base.bridge.BaseDrawNativeBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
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

/**
 * Implements View.OnClickListener only for the three app-info links, which createNativeAd
 * registers when the ad is an app ad with app info.
 */
public class GDTDrawNativeAdapter extends BaseDrawNativeBridge implements View.OnClickListener {
        private final static String TAG = "GDTDrawNativeAdapter";
        /**
         * getAdvertisers returns ADVERTISERS and getAdFront returns FRONT. TAG serves as both the
         * log tag and the class name in the bid logs.
         */
        private final static String ADVERTISERS = "guangdiantong";
        private final static String FRONT = "GDT";

        /**
         * 已经获取到的广点通自渲染广告对象
         */
        private NativeUnifiedADData mNativeUnifiedADData;

        /**
         * These four fields are set only in the app-ad branch of createNativeAd and are read later
         * by onClick and returnWebPage. The link listeners that lead there are registered in that
         * same branch.
         */
        String mAppName;
        String mPermissionsUrl;
        String mDescriptionUrl;
        String mPrivacyAgreement;


        /**
         * Assigned in createNativeAd. Callbacks check it for null because toShowAd registers the
         * event listener before createNativeAd runs, and the holder lookup can return null.
         */
        private ViewHolderManager.ViewHolder mViewHolder;
        /**
         * 防误点：记录按下时的触摸坐标
         */
        float startX, startY;

        /**
         * 增加触摸处理，移动距离足够小时视为点击
         */
        private void changeListener(View drawView) {
                // A null view gets no touch handling, and the method returns without effect.
                if (drawView == null) {
                        return;
                }
                // The listener returns true, which consumes the whole gesture, unless ACTION_DOWN
                // lands on one of the holder's own views. In that case it returns false, the
                // overlay receives no more events for that gesture, and the touch goes to the
                // views below it.
                drawView.setOnTouchListener((v, event) -> {
                        switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                        startX = event.getX();
                                        startY = event.getY();
                                        //按在应用信息链接或视频上时不拦截，由它们自己处理
                                        int[] at = new int[2];
                                        // Adds the overlay's window position to the event's
                                        // overlay-relative coordinates, so the touch point can be
                                        // compared with each view's global visible rectangle.
                                        v.getLocationInWindow(at);
                                        Rect rect = new Rect();
                                        // The permission, privacy and function links and the video
                                        // container keep their own touches. This reads mViewHolder
                                        // without a null check, which works because the overlay
                                        // exists only after createNativeAd has assigned the
                                        // holder.
                                        for (View own : new View[]{mViewHolder.getPermission(), mViewHolder.getAppPrivacy(), mViewHolder.getAppFunction(), mViewHolder.getVideoView()}) {
                                                // isShown skips views that are hidden or gone, such
                                                // as the app-info block of a non-app ad or the video
                                                // container of an image ad, so those areas stay
                                                // under the tap filter.
                                                if (own != null && own.isShown() && own.getGlobalVisibleRect(rect)
                                                        && rect.contains(at[0] + (int) event.getX(), at[1] + (int) event.getY())) {
                                                        return false;
                                                }
                                        }
                                        break;
                                case MotionEvent.ACTION_MOVE:
                                        float endX = event.getX();
                                        float endY = event.getY();
                                        float disX = Math.abs(endX - startX);
                                        float disY = Math.abs(endY - startY);
                                        break;
                                case MotionEvent.ACTION_UP:
                                        float endX01 = event.getX();
                                        float endY01 = event.getY();
                                        float disX01 = Math.abs(endX01 - startX);
                                        float disY01 = Math.abs(endY01 - startY);
                                        // A tap counts only when the Manhattan distance from down
                                        // to up is under 10 px. For example, a down at (100,200)
                                        // and an up at (104,205) give 4+5=9 and click, while an up
                                        // at (106,205) gives 11 and does nothing.
                                        if (disX01 + disY01 < 10.0F) {
                                                // The tap goes to the first view of getClickViews,
                                                // the same list passed to bindAdToView as click
                                                // views. An empty list drops the tap.
                                                List<View> clickViewList = mViewHolder.getClickViews();
                                                if (!clickViewList.isEmpty()) {
                                                        clickViewList.get(0).performClick();
                                                }
                                        }
                                        break;
                        }
                        // Consuming every other event keeps the touch from reaching the ad views
                        // underneath, so they see only the forwarded performClick.
                        return true;
                });
        }

        /**
         * 创建并且设置广告加载监听
         */
        private NativeUnifiedAD createAndSetAdLoadListener() {
                // Builds the request with the base class's context and position id. Nothing is
                // fetched until toLoadAd calls loadData.
                NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(getContext(), getPosId(), new NativeADUnifiedListener() {

                        @Override
                        public void onADLoaded(List<NativeUnifiedADData> list) {
                                // A null or empty result counts as a load failure with code 70020,
                                // and doAdLoadSuccess is not called.
                                if (list == null || list.isEmpty()) {
                                        String errorMsg = "广点通draw信息流广告加载成功，但是返回对象为空";
                                        doAdLoadFailed(String.valueOf(70020), errorMsg);
                                } else {
                                        // Only the first item is kept. toLoadAd requests a single
                                        // ad, so any other items are ignored.
                                        mNativeUnifiedADData = list.get(0);
                                        int adPatternType = mNativeUnifiedADData.getAdPatternType();
                                        // Pattern type 3 is reported as load failure 70025 before
                                        // doAdLoadSuccess. Types 2 and the rest go on to success.
                                        if (adPatternType == 3) {
                                                String errorMsg = "广点通自渲染广告加载成功，但是返回的广告素材类型不是当前适配支持的广告类型，目前支持的广告类型有\"4、1、2\"，当前返回的广告素材类型是\"" + adPatternType + "\"";
                                                doAdLoadFailed(String.valueOf(70025), errorMsg);
                                                return;
                                        }
                                        doAdLoadSuccess();
                                }
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                                // A no-ad callback that arrives after a reported load success
                                // counts as a show failure. Otherwise it counts as a load failure,
                                // with the SDK's error code as a string.
                                if (isLoadSuccess()) {
                                        doAdShowFail(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                                } else {
                                        doAdLoadFailed(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                                }
                        }
                });
                return nativeUnifiedAD;
        }


        /**
         * 获取广告控件布局
         *
         * @return 返回广告布局描述
         */
        private NativeViewConfig getNativeViewConfig() {
                // Maps each view id in the draw layout to a holder role. The holder's getters used
                // below return the views bound to these ids.
                NativeViewConfig nativeViewConfig = new NativeViewConfig.Builder().
                        setLayoutId(R.layout.oset_draw_view_gdt_layout)
                        .setTitleId(R.id.tv_title)
                        .setAdSourceId(R.id.tv_ad_source)
                        .setAdSourceImgId(R.id.iv_ad_source_img)
                        .setContentId(R.id.tv_content)
                        .setActBtnId(R.id.btn_action)
                        .setCloseImgId(R.id.iv_close)
                        .setAppNameId(R.id.tv_app_name)
                        .setAppAuthorNameId(R.id.tv_app_auother)
                        .setAppVersionId(R.id.tv_app_version)
                        .setAppPermissionId(R.id.tv_app_permission)
                        .setAppPrivacyId(R.id.tv_app_privacy)
                        .setAppFunctionId(R.id.tv_app_function)
                        .setAdIconId(R.id.iv_icon)
                        .setAdImgId(R.id.iv_img)
                        .setAdVideoId(R.id.fl_video)
                        .builder();
                return nativeViewConfig;
        }


        /**
         * 创建自渲染广告，并绑定数据
         */
        private void createNativeAd(Activity activity) {
                // The holder comes from the singleton ViewHolderManager for this activity and
                // config. If it is null, the show stops with no callback to the base class.
                NativeViewConfig nativeViewConfig = getNativeViewConfig();
                mViewHolder = ViewHolderManager.getInstance().getViewHolder(activity, nativeViewConfig);
                if (mViewHolder == null) {
                        return;
                }

                //动态创建NativeAdContainer
                NativeAdContainer nativeAdContainer = new NativeAdContainer(activity);
                // The container wraps its content. The SDK's NativeAdContainer must be the parent
                // of the ad views passed to bindAdToView below.
                FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                nativeAdContainer.setLayoutParams(frameParam);
                //将容器布局放到NativeAdContainer中
                nativeAdContainer.addView(mViewHolder.getContainerView());

                //覆盖在容器布局之上的透明布局，用于手势检测，防止误点
                View blankView = new View(activity);
                // The overlay is sized to fill the container and is added after the content view,
                // so it sits on top and receives touches first.
                ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT);
                blankView.setLayoutParams(param);
                changeListener(blankView);
                nativeAdContainer.addView(blankView);

                //设置内容布局到广告容器中
                mViewHolder.setContentView(nativeAdContainer);

                // These fields come from the loaded item, so the method needs a successful load
                // and must run before destroyAd clears mNativeUnifiedADData.
                String title = mNativeUnifiedADData.getTitle();
                String content = mNativeUnifiedADData.getDesc();
                String imgUrl = mNativeUnifiedADData.getIconUrl();

                /**
                 * 设置下载app样式，如果不是应用广告则隐藏应用信息
                 */
                boolean isAppAd = mNativeUnifiedADData.isAppAd();
                // App info is shown only when the item is an app ad and its info object is not
                // null. Either condition failing hides the whole app-info block.
                NativeUnifiedADAppMiitInfo appInfo = mNativeUnifiedADData.getAppMiitInfo();
                String act = mNativeUnifiedADData.getButtonText();
                String desc = mNativeUnifiedADData.getCTAText();
                if (isAppAd && appInfo != null) {
                        mAppName = appInfo.getAppName();
                        String appAuthorName = appInfo.getAuthorName();
                        mPermissionsUrl = appInfo.getPermissionsUrl();
                        mDescriptionUrl = appInfo.getDescriptionUrl();
                        mPrivacyAgreement = appInfo.getPrivacyAgreement();
                        String appVersion = appInfo.getVersionName();
                        mViewHolder.setAppInfoVisibility(true);
                        mViewHolder.setAppName(mAppName);
                        mViewHolder.setAppAuthorName(appAuthorName);
                        // The version is shown with a "版本 " prefix. For example, version 1.2.0
                        // displays as "版本 1.2.0".
                        mViewHolder.setAppVersion("版本 " + appVersion);
                        // The three links route through onClick to returnWebPage, which uses the
                        // URLs just stored in the fields.
                        mViewHolder.setClickListener(mViewHolder.getPermission(), this);
                        mViewHolder.setClickListener(mViewHolder.getAppPrivacy(), this);
                        mViewHolder.setClickListener(mViewHolder.getAppFunction(), this);
                } else {
                        // ll_app_info is not part of the NativeViewConfig, so it is found directly
                        // in the container view.
                        View app_info = mViewHolder.getContainerView().findViewById(R.id.ll_app_info);
                        app_info.setVisibility(View.GONE);
                }

                // extensionType is 1 for pattern type 2 (video) and 0 for every other type. It
                // decides below whether a MediaView or the image view is bound.
                int extensionType = 0;
                int adPatternType = mNativeUnifiedADData.getAdPatternType();
                /**
                 * 素材类型为2时是视频广告
                 */
                if (adPatternType == 2) {
                        extensionType = 1;
                } else {
                        extensionType = 0;
                }

                // Only the action button is a CTA view. It is bound with bindCTAViews and also
                // passed as the last argument of bindAdToView.
                List<View> clickList = new ArrayList<>();
                clickList.add(mViewHolder.getAct());
                mNativeUnifiedADData.bindCTAViews(clickList);

                // CTA text is preferred when it is non-empty. For example, an empty CTA text with
                // button text "下载" shows "下载".
                if (TextUtils.isEmpty(desc)) {
                        mViewHolder.setAct(act);
                } else {
                        mViewHolder.setAct(desc);
                }

                // Binds the container, with the holder's click views as ordinary click views and
                // the action button as the CTA view. The third argument is passed as null.
                mNativeUnifiedADData.bindAdToView(activity, nativeAdContainer, null, mViewHolder.getClickViews(), clickList);

                mViewHolder.setTitle(title);
                mViewHolder.setContent(content);
                // The ad-source label and image are hidden for this ad network's draw layout.
                mViewHolder.hideAdSource();
                mViewHolder.hideSourceImg();
                mViewHolder.setIcon(activity, imgUrl);
                ViewGroup videoContainer = mViewHolder.getVideoView();
                /**
                 * 视频广告绑定视频视图，其他广告隐藏视频视图并绑定图片
                 */
                if (extensionType != 0) {
                        //加载视频
                        mViewHolder.hideAdImg();
                        // With no video container, a video ad shows neither image nor video,
                        // because the image view was hidden just above.
                        if (videoContainer != null) {
                                bindMedia(activity, videoContainer);
                        }
                } else {

                        //加载图片
                        if (videoContainer != null) {
                                // Hiding the container also makes isShown false, so the overlay no
                                // longer lets touches on that area pass through.
                                videoContainer.setVisibility(View.GONE);
                        }
                        List<ImageView> listImg = new ArrayList<>();
                        listImg.add(mViewHolder.getAdImgView());
                        // Binds the single ad image view from the holder, with 0 as the second
                        // argument.
                        mNativeUnifiedADData.bindImageViews(listImg, 0);
                }
                // Hands the finished container to the base class for display.
                drawNativeLoadToShow(nativeAdContainer);
        }

        /**
         * The MediaView is created with user controls enabled, fills the given container, and is
         * added before the SDK binds it in setMediaStatusListener.
         */
        public void bindMedia(Activity act, ViewGroup parentContainer) {
                VideoOption.Builder builder = new VideoOption.Builder();
                builder.setEnableUserControl(true);
                VideoOption videoOption = builder.build();
                MediaView mediaView = new MediaView(act);
                ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT);
                mediaView.setLayoutParams(param);
                parentContainer.addView(mediaView);
                setMediaStatusListener(mNativeUnifiedADData, mediaView, videoOption);
        }

        /**
         * 设置广告事件监听
         */
        private void setAdPlayEventListener(NativeUnifiedADData nativeAd) {
                // Forwards SDK click, exposure and error events to the base class, passing the
                // container view when the holder exists and null otherwise.
                nativeAd.setNativeAdEventListener(new NativeADEventListener() {

                        @Override
                        public void onADClicked() {

                                doAdClick(mViewHolder == null ? null : mViewHolder.getContainerView());
                        }

                        @Override
                        public void onADError(AdError error) {
                                // SDK ad errors during display are reported as show failures, with
                                // the error code turned into a string.
                                doAdShowFail(String.valueOf(error.getErrorCode()), error.getErrorMsg());
                        }

                        @Override
                        public void onADExposed() {

                                doAdImp(mViewHolder == null ? null : mViewHolder.getContainerView());
                        }

                        @Override
                        public void onADStatusChanged() {
                                if (mViewHolder != null) {
                                        // On a status change the action button shows
                                        // getButtonText, even if createNativeAd had put the CTA
                                        // text there.
                                        mViewHolder.setAct(nativeAd.getButtonText());
                                }
                                LogUtilsBridge.writeD(TAG, "onADStatusChanged");
                        }
                });
        }

        /**
         * 绑定视频视图并设置视频播放状态监听
         */
        private void setMediaStatusListener(NativeUnifiedADData nativeAd, MediaView mediaView, VideoOption videoOption) {
                // Binds the MediaView with the option and maps start, pause, resume and complete
                // to the base class's video callbacks. Init, loading, ready, loaded, stop and
                // click are only logged.
                nativeAd.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                        @Override
                        public void onVideoInit() {
                                LogUtilsBridge.writeD(getLogTag(), "onVideoInit");
                        }

                        @Override
                        public void onVideoLoading() {
                                LogUtilsBridge.writeD(getLogTag(), "onVideoLoading");
                        }

                        @Override
                        public void onVideoReady() {
                                LogUtilsBridge.writeD(getLogTag(), "onVideoReady");
                        }

                        @Override
                        public void onVideoStart() {

                                doAdVideoStart(mViewHolder == null ? null : mViewHolder.getContainerView());
                        }

                        @Override
                        public void onVideoPause() {

                                doAdVideoPause(mViewHolder == null ? null : mViewHolder.getContainerView());
                        }

                        @Override
                        public void onVideoResume() {

                                doAdVideoContinuePlay(mViewHolder == null ? null : mViewHolder.getContainerView());
                        }

                        @Override
                        public void onVideoCompleted() {

                                doAdVideoComplete(mViewHolder == null ? null : mViewHolder.getContainerView());
                        }

                        @Override
                        public void onVideoError(AdError error) {
                                // Video errors count as show failures, the same as ad errors from
                                // the event listener.
                                doAdShowFail(String.valueOf(error.getErrorCode()), error.getErrorMsg());
                        }

                        @Override
                        public void onVideoLoaded(int i) {
                                // The int argument is logged as the video duration.
                                LogUtilsBridge.writeD(getLogTag(), "onVideoLoaded 视频时长=" + i);
                        }

                        @Override
                        public void onVideoStop() {
                                LogUtilsBridge.writeD(getLogTag(), "onVideoStop");
                        }

                        @Override
                        public void onVideoClicked() {
                                LogUtilsBridge.writeD(getLogTag(), "onVideoClicked");
                        }
                });
        }

        @Override
        public String getAdvertisers() {
                return ADVERTISERS;
        }

        /**
         * ADN
         *
         * @return 返回GDT
         */
        @Override
        public String getAdFront() {
                return FRONT;
        }

        /**
         * 获取广告价格
         *
         * @return 广告对象为空时返回默认价格
         */
        @Override
        public int getEcpm() {
                // Returns the SDK's eCPM. With no item, it logs error 70043 and returns the base
                // class's default bid price instead.
                if (mNativeUnifiedADData != null) {
                        return mNativeUnifiedADData.getECPM();
                }
                requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
                return getAdObjIsNullBidDefaultPrice();
        }

        @Override
        public String getLogTag() {
                return TAG;
        }

        /**
         * 获取广告对象的唯一标识
         *
         * @return 返回广告对象的唯一标识，出错时返回异常信息
         */
        @Override
        public String getParentAdId() {
                // Reads request_id from the item's extra info. Any exception, such as a null item
                // or a non-String value, returns the exception's text in place of an id.
                String adId = "";
                try {
                        adId = (String) mNativeUnifiedADData.getExtraInfo().get("request_id");
                        LogUtilsBridge.writeD(getLogTag(), "广点draw广告唯一id=" + adId);
                } catch (Exception e) {
                        adId = e.toString();
                }
                return adId;
        }

        @Override
        public boolean isLoadByActivity() {
                // Loading uses getContext() instead of an Activity, and toLoadAd takes no
                // activity.
                return false;
        }

        /**
         * 判断广告是否可用
         *
         * @return true可用，false不可用
         */
        @Override
        public boolean isUsable() {
                // Delegates to the SDK's validity check. A null item, for example after destroyAd,
                // returns false.
                if (mNativeUnifiedADData != null) {
                        return mNativeUnifiedADData.isValid();
                }
                return false;
        }

        /**
         * 广告销毁方法
         */
        @Override
        public void destroyAd() {
                if (mNativeUnifiedADData != null) {
                        // Nulling the item after destroy sends later calls to getEcpm, isUsable
                        // and the bid reports down their null branches.
                        mNativeUnifiedADData.destroy();
                        mNativeUnifiedADData = null;
                }
        }

        /**
         * 加载广告
         */
        @Override
        public void toLoadAd() {
                // A new NativeUnifiedAD is built on every call. loadData(1) requests a single ad,
                // which matches onADLoaded keeping only the first item.
                NativeUnifiedAD nativeUnifiedAD = createAndSetAdLoadListener();
                nativeUnifiedAD.loadData(1);
        }

        /**
         * 广告展示
         */
        @Override
        public void toShowAd(Activity activity) {
                // Requires a successful load, because setAdPlayEventListener dereferences
                // mNativeUnifiedADData. The listener is attached before the views are built and
                // bound.
                setAdPlayEventListener(mNativeUnifiedADData);
                createNativeAd(activity);
        }

        /**
         * 上报广点通竞价失败
         */
        @Override
        public void bidFail(WinAdData winAdData, boolean isLoadFail) {
                // Builds the loss extra info from GDTInitAdapter, sends it to the SDK, and then
                // reports the same info to the base class. With no item it logs error 70017 and
                // reports nothing to the base.
                Map<String, Object> bidFailMap = GDTInitAdapter.getBidFailExtraInfo(isLoadFail, winAdData);

                if (mNativeUnifiedADData != null) {
                        mNativeUnifiedADData.sendLossNotification(bidFailMap);
                        doBidFail(GDTInitAdapter.getBidSendInfo(bidFailMap));
                        LogUtilsBridge.w("GDTDrawNativeAdapter", "广点通自渲染竞败上报调用成功");
                } else {
                        LogUtilsBridge.w("GDTDrawNativeAdapter", "广点通自渲染竞败上报调用失败");
                        requestErrorLogUpLoad(String.valueOf(70017), " mNativeUnifiedADData=" + mNativeUnifiedADData, getErrorTypeOther());
                }
        }

        /**
         * 上报广点通竞胜成功
         */
        @Override
        public void bidSuccess(LossAdData lossAdData) {
                if (mNativeUnifiedADData != null) {
                        // The win info is built from the base class's getPrice(), sent to the SDK,
                        // and then reported to the base class.
                        HashMap<String, Object> winResultMap = GDTInitAdapter.getBidSuccessExtraInfo(getPrice());
                        mNativeUnifiedADData.sendWinNotification(winResultMap);
                        doBidSuccess(GDTInitAdapter.getBidSendInfo(winResultMap));
                        LogUtilsBridge.w("GDTDrawNativeAdapter", "广点通自渲染竞胜上报调用成功");
                } else {
                        LogUtilsBridge.w("GDTDrawNativeAdapter", "广点通自渲染竞胜上报调用失败");
                        requestErrorLogUpLoad(String.valueOf(70017), " mNativeUnifiedADData=" + mNativeUnifiedADData, getErrorTypeOther());
                }
        }

        @Override
        public void onClick(View v) {
                // Each link opens the web page with its own URL and type code. The permission page
                // is sent with isHtml false, while privacy and description use the three-argument
                // overload, which sets it true.
                if (v.equals(mViewHolder.getPermission())) {
                        returnWebPage(v.getContext(), mPermissionsUrl, 101, false);
                } else if (v.equals(mViewHolder.getAppPrivacy())) {
                        returnWebPage(v.getContext(), mPrivacyAgreement, 100);
                } else if (v.equals(mViewHolder.getAppFunction())) {
                        returnWebPage(v.getContext(), mDescriptionUrl, 102);
                }
        }

        /**
         * Defaults isHtml to true.
         */
        private void returnWebPage(Context activity, String url, int type) {
                returnWebPage(activity, url, type, true);
        }

        private void returnWebPage(Context activity, String url, int type, boolean ishtml) {
                // Passes the URL, the isHtml flag, the stored app name and the type code (100
                // privacy, 101 permission, 102 description) to the web view activity.
                Intent intent = new Intent(activity, OSETNativeViewAdAppInfoWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("isHtml", ishtml);
                intent.putExtra("appName", mAppName);
                intent.putExtra("urlType", type);
                activity.startActivity(intent);
        }

}
