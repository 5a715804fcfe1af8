/*
 * Adapts a self-rendered native ad from the Octopus SDK to the base native-view bridge. toLoadAd
 * builds a NativeAd whose listener stores the returned NativeAdResponse and reports success or
 * failure to the base. toShowAd then copies that response's text, images, video and compliance
 * data into a ViewHolder supplied by the base. It also binds the container to the SDK for
 * exposure, click and close events, and hands the container over for display. Bid outcomes go back
 * to the SDK as win or loss notices, and destroyAd releases all three shared fields together.
 */
package com.kc.openset.advertisers.zhangyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.octopus.ad.NativeAd;
import com.octopus.ad.NativeAdListener;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.Octopus;
import com.octopus.ad.internal.nativead.NativeAdEventListener;
import com.octopus.ad.model.ComplianceInfo;

import java.util.Collections;

public class ZyNativeViewAdapter extends BaseNativeViewBridge implements View.OnClickListener{

    /**
     * Request object created in toLoadAd. Whether it is present decides what getEcpm, isUsable,
     * getParentAdId and both bid notices do. destroyAd clears it.
     */
    private NativeAd nativeAd;
    /**
     * Set only by a successful load callback and holds all render data. isUsable, fillViewHolder
     * and onClick each check it for null before use.
     */
    private NativeAdResponse nativeAdResponse;
    /**
     * Taken from the base at show time and kept, so that onClick can tell which compliance view
     * was tapped.
     */
    private ViewHolderManager.ViewHolder viewHolder;
    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public String getLogTag() {
        return "ZYNativeViewAdapter";
    }

    @Override
    public String getAdFront() {
        return "ZY";
    }

    @Override
    public String getAdvertisers() {
        return "zhangyu";
    }

    /**
     * Returns the SDK price while the request exists. Without a request it uploads error code
     * 70043 and falls back to the base default price, so the caller gets a number either way.
     */
    @Override
    public int getEcpm() {
        if(nativeAd != null){
            return nativeAd.getPrice();
        }else {
            requestErrorLogUpLoad(String.valueOf(70043),"价格获取异常，广告对象为空");
        }
        return getAdObjIsNullBidDefaultPrice();
    }

    /**
     * A load callback with a null response is treated as a failure with code 70020. As a result,
     * doAdLoadSuccess fires only once render data has actually been stored.
     */
    private NativeAdListener createAdListener(){
        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onAdFailed(int i) {
                doAdLoadFailed(String.valueOf(i),"章鱼信息流自渲染广告加载失败!");
            }

            @Override
            public void onAdLoaded(NativeAdResponse nativeAdResponse) {
                if (nativeAdResponse == null){
                    doAdLoadFailed(String.valueOf(70020),"章鱼信息流自渲染广告加载成功，但是返回对象为空。nativeAdResponse=null!");
                }else {
                    // Stored before doAdLoadSuccess, so isUsable and the show path already see the
                    // data when the base reacts to the success.
                    ZyNativeViewAdapter.this.nativeAdResponse = nativeAdResponse;
                    //返回广告渲染数据
                    doAdLoadSuccess();
                }
            }
        };
        return listener;
    }


    /**
     * 填充自渲染组件
     */
    private void fillViewHolder(Activity activity) {
        // The holder is fetched fresh on each show. If there is no holder or no loaded response,
        // nothing is rendered and viewLoadToShow is never reached.
        viewHolder = getViewHolder(activity);
        if (viewHolder == null || nativeAdResponse == null){
            return;
        }
        String title = nativeAdResponse.getTitle();
        String description = nativeAdResponse.getDescription();
        String buttonText = nativeAdResponse.getButtonText();
        String iconUrl = nativeAdResponse.getIconUrl();
        String imageUrl = nativeAdResponse.getImageUrl();
        nativeAdResponse.getImageUrls();
        int interactionType = nativeAdResponse.getInteractionType();
        ComplianceInfo complianceInfo = nativeAdResponse.getComplianceInfo();
        String logoUrl = nativeAdResponse.getLogoUrl();
        // Interaction type 2 with non-null compliance info selects the app-info branch. There, app
        // name, developer, version and the compliance icon are shown, and three compliance views
        // are wired to onClick. Otherwise the app-info area is hidden and the ad's own icon URL is
        // used.
        boolean isDown = interactionType == 2;
        if (isDown && complianceInfo != null) {
            viewHolder.setAppInfoVisibility(true);
            viewHolder.setAppName(complianceInfo.getAppName());
            viewHolder.setAppAuthorName(complianceInfo.getDeveloperName());
            viewHolder.setAppVersion(complianceInfo.getAppVersion());
            viewHolder.setIcon(activity,complianceInfo.getAppIconURL());
            //各权限和功能点添加点击事件
            viewHolder.setClickListener(viewHolder.getPermission(), this);
            viewHolder.setClickListener(viewHolder.getAppPrivacy(), this);
            viewHolder.setClickListener(viewHolder.getAppFunction(), this);
        } else {
            viewHolder.setAppInfoVisibility(false);
            viewHolder.setIcon(activity,iconUrl);
        }
        viewHolder.setTitle(title);
        // Source text is cleared, so only the logo image marks the source.
        viewHolder.setSource("");
        viewHolder.setSourceImg(activity,logoUrl);
        viewHolder.setContent(description);
        viewHolder.setAct(buttonText);
        // 广告视频容器
        ViewGroup videoContainer = viewHolder.getVideoView();
        // Either SDK signal selects the video route. For example, isVideo false with material type
        // 2 still hides the big image and embeds the SDK video view.
        boolean isVideo = nativeAdResponse.isVideo() || nativeAdResponse.getMaterialType() == 2;
        if (isVideo) { // 视频类型广告
            // 默认隐藏大图广告
            viewHolder.hideAdImg();
            if(videoContainer!=null){
                // The SDK's video view for this activity is added into the holder's container. A
                // missing container simply skips the video.
                videoContainer.addView(nativeAdResponse.getVideoView(activity));
            }
        } else { // 非视频类广告
            if(videoContainer!=null){
                // The non-video path hides the video container and loads the image only when the
                // URL is non-empty and the holder has an image view.
                videoContainer.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(imageUrl)&&viewHolder.getAdImgView()!=null){
                ImgLoadUtilsBridge.loadImage(activity,imageUrl,viewHolder.getAdImgView());
            }
        }
        // 绑定广告事件，为该广告容器添加流量转化的点击响应
        bindClickableView((ViewGroup) viewHolder.getContainerView());
        viewLoadToShow(viewHolder.getContainerView());
    }

    /**
     * 打开合规信息页面
     * @param context 上下文
     * @param url     合规跳转网址
     * @param urlType 合规类型，无需关注
     */
    private void openComplianceWebPage(Context context, String url, int urlType) {
        Intent intent = new Intent(context, OSETNativeViewAdAppInfoWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isHtml", true);
        intent.putExtra("appName", nativeAdResponse.getComplianceInfo().getAppName());
        intent.putExtra("urlType",urlType);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if(nativeAdResponse == null){
            return;
        }
        ComplianceInfo complianceInfo = nativeAdResponse.getComplianceInfo();
        if (v.equals(viewHolder.getPermission())){
            openComplianceWebPage(v.getContext(),complianceInfo.getPermissionsUrl(),101);
        }else if (v.equals(viewHolder.getAppPrivacy())){
            openComplianceWebPage(v.getContext(),complianceInfo.getPrivacyUrl(),100);
        }else if (v.equals(viewHolder.getAppFunction())){
            openComplianceWebPage(v.getContext(),complianceInfo.getFunctionDescUrl(),102);
        }
    }

    /**
     * Registers the container with the SDK, using the holder's click views as clickable and its
     * close view as a one-element list. Exposure, click and close are forwarded to the base with
     * the container. Render failure is reported as a show failure carrying the SDK code.
     */
    private void bindClickableView(ViewGroup container) {
        nativeAdResponse.bindUnifiedView(container, viewHolder.getClickViews(), Collections.singletonList(viewHolder.getCloseView()), new NativeAdEventListener() {
            @Override
            public void onADExposed() {
                doAdImp(container);
            }

            @Override
            public void onAdClick() {
                doAdClick(container);
            }

            @Override
            public void onAdClose() {
                doAdClose(container);
            }

            @Override
            public void onAdRenderFailed(int i) {
                doAdShowFail(String.valueOf(i),"章鱼信息流自渲染广告渲染失败!");
            }
        });
    }

    @Override
    public boolean isUsable() {
        // All three conditions are needed: request present, SDK reports it valid, and a response
        // stored. A failed load or a null response leaves this false.
        return nativeAd != null && nativeAd.isValid() && nativeAdResponse != null;
    }

    @Override
    public String getParentAdId() {
        // Fixed fallback ID when no request exists yet or it has been destroyed.
        return nativeAd != null ? nativeAd.getRequestId() : "zy_native_view";
    }

    @Override
    public void toLoadAd() {
        // The SDK timeout is set globally before the request is built. The listener is attached at
        // construction, so load results arrive through createAdListener.
        Octopus.setTimeout(getDefaultLoadTimeout());
        nativeAd = new NativeAd(getContext(), getPosId(),createAdListener());
        nativeAd.openAdInNativeBrowser(true);
        nativeAd.loadAd();
    }

    @Override
    public void toShowAd(Activity activity) {
        // Showing means filling the holder. The activity is used for icon and image loading and
        // for creating the video view.
        fillViewHolder(activity);
    }

    @Override
    public void bidFail(WinAdData winAdInfo, boolean isLoadFail) {
        // Without a request, no loss notice is sent and doBidFail is not called; only a log line
        // and an error upload with code 70017 happen.
        if(nativeAd == null) {
            LogUtilsBridge.writeD(getLogTag(), "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mNativeAd=" + nativeAd,getErrorTypeOther());
            return;
        }
        int ecpm = winAdInfo.getPrice();
        // Reason defaults to 1005. A load failure gives 1006; otherwise an ad that is still usable
        // gives 1002. Example: isLoadFail false and a valid loaded ad sends 1002.
        String reason = "1005";
        if(isLoadFail){
            reason = "1006";
        }else if(isUsable()){
            reason = "1002";
        }
        // The winner's advertiser name is converted to a front code before going into the loss
        // notice.
        String adv = AdvertiserFrontMapper.toFrontCode(winAdInfo.getAdvertisers());
        nativeAd.sendLossNotice(ecpm, reason, adv);
        doBidFail();
        LogUtilsBridge.writeD(getLogTag(), "竞败上报成功 章鱼价格:" + getEcpm() + "  竞胜信息:" + winAdInfo + " isLoadFail:" + isLoadFail);
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if(nativeAd != null) {
            // The win notice carries a second price computed by BaseConfig from the base price,
            // not the SDK's own price. With no request, error 70016 is uploaded instead.
            int ecpm = BaseConfig.getSecondPrice(getPrice());
            nativeAd.sendWinNotice(ecpm);
            doBidSuccess();
            LogUtilsBridge.writeD(getLogTag(), "竞胜上报成功 章鱼价格:" + getEcpm()+" 上报二价:"+ecpm);
        }else {
            LogUtilsBridge.writeD(getLogTag() , "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70016), " mNativeAd=" + nativeAd,getErrorTypeOther());
        }
    }

    @Override
    public void destroyAd() {
        // Releases request, response and holder, nulling each. Afterwards isUsable is false,
        // getEcpm falls back, and bid calls take their error branches.
        if(nativeAd != null){
            nativeAd.destroy();
            nativeAd = null;
        }
        if(nativeAdResponse != null){
            nativeAdResponse.destroy();
            nativeAdResponse = null;
        }
        if(viewHolder != null){
            viewHolder.destroy();
            viewHolder = null;
        }
    }

}
