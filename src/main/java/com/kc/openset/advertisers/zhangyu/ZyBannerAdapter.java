/*
 * Loads an Octopus native ad and assembles it into a banner from an inflated layout. toLoadAd
 * creates the NativeAd. Its listener stores the NativeAdResponse in bannerAdResponse and reports
 * success, or reports a load failure. toShowAd then reads the text, logo and image or video from
 * that stored response, binds the views for click, close and exposure events, and passes the view
 * to bannerLoadToShow. bidSuccess and bidFail send win and loss notices through the same NativeAd,
 * and destroyAd releases both SDK objects.
 */
package com.kc.openset.advertisers.zhangyu;

import android.app.Activity;
import android.text.TextUtils;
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
import com.octopus.ad.NativeAd;
import com.octopus.ad.NativeAdListener;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.Octopus;
import com.octopus.ad.internal.nativead.NativeAdEventListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 章鱼banner广告适配器，使用自渲染信息流广告拼装banner视图
 */
public class ZyBannerAdapter extends BaseBannerBridge {

    /**
     * Set by toLoadAd and nulled by destroyAd. getEcpm, isUsable, the bid methods and
     * getParentAdId all check it for null before use.
     */
    private NativeAd bannerAd;
    /**
     * Filled only by a non-null onAdLoaded result. buildBannerView reads it without a null check,
     * so showing must follow a successful load.
     */
    private NativeAdResponse bannerAdResponse;

    @Override
    public void toLoadAd() {
        // The timeout is passed through the static Octopus setter before the request object is
        // created.
        Octopus.setTimeout(getDefaultLoadTimeout());
        bannerAd = new NativeAd(getContext(), getPosId(), createAdListener());
        bannerAd.openAdInNativeBrowser(true);
        bannerAd.loadAd();
    }

    private NativeAdListener createAdListener() {
        return new NativeAdListener() {


            @Override
            public void onAdFailed(int i) {
                doAdLoadFailed(String.valueOf(i), "\u7ae0\u9c7cbanner\u4fe1\u606f\u6d41\u5e7f\u544a\u52a0\u8f7d\u5931\u8d25!");
            }

            @Override
            public void onAdLoaded(NativeAdResponse nativeAdResponse) {
                if (nativeAdResponse == null) {
                    // A null response is turned into a load failure with code 70020, so
                    // doAdLoadSuccess is only reached after a response has been stored.
                    doAdLoadFailed(String.valueOf(70020), "\u7ae0\u9c7cbanner\u4fe1\u606f\u6d41\u5e7f\u544a\u52a0\u8f7d\u6210\u529f\uff0c\u4f46\u662f\u8fd4\u56de\u5bf9\u8c61\u4e3a\u7a7a\u3002nativeAdResponse=null!");
                    return;
                }
                bannerAdResponse = nativeAdResponse;
                doAdLoadSuccess();
            }
        };
    }

    @Override
    public void toShowAd(Activity activity) {
        buildBannerView(activity);
    }

    private void buildBannerView(Activity activity) {
        // Inflated without a parent. The root is later cast to ViewGroup, so the layout root must
        // be one.
        View bannerView = LayoutInflater.from(activity).inflate(R.layout.oset_zy_banner, null);
        ImageView ivImg = bannerView.findViewById(R.id.iv_zy_banner_img);
        FrameLayout flVideo = bannerView.findViewById(R.id.fl_zy_banner_video);
        ImageView ivLogo = bannerView.findViewById(R.id.iv_zy_banner_logo_zy);
        TextView tvContent = bannerView.findViewById(R.id.tv_zy_banner_content);
        TextView tvTitle = bannerView.findViewById(R.id.tv_zy_banner_title);
        Button btnAct = bannerView.findViewById(R.id.btn_zy_banner_act);
        ImageView ivClose = bannerView.findViewById(R.id.iv_zy_banner_close);

        String title = bannerAdResponse.getTitle();
        String description = bannerAdResponse.getDescription();
        String btnText = bannerAdResponse.getButtonText();
        bannerAdResponse.getIconUrl();
        String imgUrl = bannerAdResponse.getImageUrl();
        bannerAdResponse.getImageUrls();
        bannerAdResponse.getInteractionType();
        bannerAdResponse.getComplianceInfo();
        String logoUrl = bannerAdResponse.getLogoUrl();


        tvTitle.setText(title);
        ImgLoadUtilsBridge.loadImage(activity, logoUrl, ivLogo);
        tvContent.setText(description);
        btnAct.setText(btnText);

        boolean isVideo = bannerAdResponse.isVideo();
        // 视频素材显示视频容器，否则显示图片
        if (isVideo || bannerAdResponse.getMaterialType() == 2) {
            ivImg.setVisibility(View.GONE);
            View vView = bannerAdResponse.getVideoView(activity);
            flVideo.addView(vView);
        } else {
            flVideo.setVisibility(View.GONE);
            // With an empty image URL the image view stays visible, but nothing is loaded into it.
            if (!TextUtils.isEmpty(imgUrl)) {
                ImgLoadUtilsBridge.loadImage(activity, imgUrl, ivImg, getBannerImgRadius());
            }

        }

        // These views form the clickable set given to bindUnifiedView, including the root itself.
        // ivClose is left out here and passed separately as the close view.
        ArrayList<View> adViews = new ArrayList<>();
        adViews.add(bannerView);
        adViews.add(ivImg);
        adViews.add(flVideo);
        adViews.add(ivLogo);
        adViews.add(tvContent);
        adViews.add(tvTitle);
        adViews.add(btnAct);


        // The root view serves as the container the SDK binds to, and as the view reported by the
        // impression, click and close callbacks.
        ViewGroup container = (ViewGroup) bannerView;
        bindNativeView(container, adViews, ivClose);


        // Binding is done before the view is handed to bannerLoadToShow.
        bannerLoadToShow(bannerView);
    }

    private void bindNativeView(ViewGroup container, ArrayList<View> clickAbleViews, ImageView ivClose) {
        // The close view goes in a singleton list. Each SDK event is forwarded to the matching
        // base callback with the same container, and a render failure is reported as a show
        // failure carrying the SDK error code.
        bannerAdResponse.bindUnifiedView(container, clickAbleViews, Collections.singletonList(ivClose), new NativeAdEventListener() {

            @Override
            public void onADExposed() {
                doAdImp(container);
            }


            @Override
            public void onAdClick() {
                doAdClick(container);
            }

            @Override
            public void onAdRenderFailed(int errorCode) {
                doAdShowFail(String.valueOf(errorCode), "\u7ae0\u9c7c\u4fe1\u606f\u6d41\u81ea\u6e32\u67d3\u5e7f\u544a\u6e32\u67d3\u5931\u8d25!");
            }

            @Override
            public void onAdClose() {
                doAdClose(container);
            }

        });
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
     * 获取广告价格
     *
     * @return int
     */
    @Override
    public int getEcpm() {
        // The price comes from the NativeAd, not from the response. If the ad was never created or
        // has been destroyed, an error is uploaded with code 70043 and the base default price is
        // returned.
        if (bannerAd != null) {
            return bannerAd.getPrice();
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "\u4ef7\u683c\u83b7\u53d6\u5f02\u5e38\uff0c\u5e7f\u544a\u5bf9\u8c61\u4e3a\u7a7a");
        }
        return getAdObjIsNullBidDefaultPrice();
    }

    @Override
    public boolean isUsable() {
        // True only when the request exists, the SDK still reports it valid, and a response was
        // stored. A failed or null load leaves it false.
        return bannerAd != null && bannerAd.isValid() && bannerAdResponse != null;
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public String getLogTag() {
        return "ZYBannerAdapter";
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (bannerAd != null) {
            // The win notice carries BaseConfig.getSecondPrice applied to getPrice(), not the
            // Octopus price. The log shows both values.
            int topPrice = getPrice();
            int price = BaseConfig.getSecondPrice(topPrice);
            bannerAd.sendWinNotice(price);
            doBidSuccess();
            LogUtilsBridge.writeD(getLogTag(), "\u7ade\u80dc\u4e0a\u62a5\u6210\u529f" + " \u7ae0\u9c7c\u4ef7\u683c:" + getEcpm() + " \u4e0a\u62a5\u4e8c\u4ef7:" + price);
        } else {
            // Without an ad object no notice is sent. Only a debug log and an error upload with
            // code 70016 happen.
            LogUtilsBridge.writeD(getLogTag(), "\u7ade\u80dc\u4e0a\u62a5\u5931\u8d25\uff0c\u5e7f\u544a\u5bf9\u8c61\u4e3a\u7a7a");
            requestErrorLogUpLoad(String.valueOf(70016), " mNativeAd=" + bannerAd, getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        if (bannerAd == null) {
            LogUtilsBridge.writeD(getLogTag(), "\u7ade\u8d25\u4e0a\u62a5\u5931\u8d25\uff0c\u5e7f\u544a\u5bf9\u8c61\u4e3a\u7a7a");
            requestErrorLogUpLoad(String.valueOf(70017), " mNativeAd=" + bannerAd, getErrorTypeOther());
            return;
        }
        int price = winAdData.getPrice();
        // The checks run in order. isLoadFail=true gives "1006". Otherwise an ad that is still
        // usable gives "1002". Otherwise "1005" is used. For example, isLoadFail=false with
        // isValid() false gives "1005".
        String reason = isLoadFail ? "1006" : isUsable() ? "1002" : "1005";
        String adn = winAdData.getAdvertisers();
        // The winner's advertiser name is passed through AdvertiserFrontMapper.toFrontCode before
        // it goes into the loss notice.
        adn = AdvertiserFrontMapper.toFrontCode(adn);
        bannerAd.sendLossNotice(price, reason, adn);
        doBidFail();
        LogUtilsBridge.writeD(getLogTag(), "\u7ade\u8d25\u4e0a\u62a5\u6210\u529f \u7ae0\u9c7c\u4ef7\u683c:" + getEcpm() + "  \u7ade\u80dc\u4fe1\u606f:" + winAdData + " isLoadFail:" + isLoadFail);
    }

    @Override
    public void destroyAd() {
        // Both SDK objects are destroyed and nulled, so later getEcpm, isUsable and bid calls take
        // their null branches.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (bannerAdResponse != null) {
            bannerAdResponse.destroy();
            bannerAdResponse = null;
        }
    }

    @Override
    public String getParentAdId() {
        // Returns the SDK request id while the ad exists, otherwise the fixed fallback id.
        if (bannerAd != null) {
            return bannerAd.getRequestId();
        }
        return "zy_banner";
    }
}
