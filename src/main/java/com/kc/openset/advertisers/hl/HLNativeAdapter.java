/*
 * Loads a Hailiang feed ad as raw material and renders it itself. toLoadAd rejects group-image
 * material and non-video material without image URLs, and stores any other ad in mAdModel.
 * toShowAd builds a vertical container holding the title, the description, and either the SDK
 * video view or the first image. It then binds the container to the SDK for exposure and click
 * tracking and hands it to the base bridge with viewLoadToShow. Bid notices, price, the cache
 * check and destroy work on mAdModel in the same way as in the interstitial adapter.
 */
package com.kc.openset.advertisers.hl;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;
import com.hailiang.advlib.core.IMultiAdRequest;
import com.kc.openset.ad.base.bridge.BaseNativeBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.ImgLoadUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 海量信息流广告适配器：海量只返回素材，由适配器渲染成信息流视图
 */
public class HLNativeAdapter extends BaseNativeBridge {
    private static final String TAG = "HLNativeAdapter";

    /**
     * Material type values from getMaterialType: 3 is rejected at load, 4 and 9 are drawn as
     * video, and any other value is drawn as an image.
     */
    private static final int MATERIAL_TYPE_GROUP_IMAGE = 3;
    private static final int MATERIAL_TYPE_VIDEO_H = 4;
    private static final int MATERIAL_TYPE_VIDEO_V = 9;

    private IMultiAdObject mAdModel;
    /**
     * Held weakly so the SDK event listener does not keep the rendered container alive; callbacks
     * get null once the container is collected or destroyAd clears the field.
     */
    private WeakReference<View> mWeakReferenceView;

    @Override
    public String getAdvertisers() {
        return HLConfig.ADVERTISERS;
    }

    @Override
    public String getAdFront() {
        return HLConfig.FRONT;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void toLoadAd() {
        IMultiAdRequest multiAdRequest = AiClkAdManager.getInstance().createAdRequest();
        if (null == multiAdRequest) {
            doAdLoadFailed(String.valueOf(70015), "广告加载失败，multiAdRequest为null");
            return;
        }
        multiAdRequest.invokeADV(new AdRequestParam.Builder()
                .adslotID(getPosId())
                .adType(3) /* 信息流广告类型 */
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject adModel) {
                        if (adModel == null) {
                            doAdLoadFailed(String.valueOf(70020), "海量信息流广告加载成功，但是返回对象为空。");
                            return;
                        }
                        int material = adModel.getMaterialType();
                        // Group images are rejected with code 70020, since toShowAd can draw only
                        // one image or one video.
                        if (material == MATERIAL_TYPE_GROUP_IMAGE) {
                            doAdLoadFailed(String.valueOf(70020), "海量信息流广告加载成功，但是返回数据类型不支持，返回的是组图。");
                            return;
                        }
                        boolean isVideo = material == MATERIAL_TYPE_VIDEO_H || material == MATERIAL_TYPE_VIDEO_V;
                        // A non-video ad needs at least one image URL, because toShowAd reads item
                        // 0 without checking again.
                        if (!isVideo && (adModel.getImageUrls() == null || adModel.getImageUrls().isEmpty())) {
                            doAdLoadFailed(String.valueOf(70020), "海量信息流广告加载成功，但是图片类型返回的图片资源集合为空。");
                            return;
                        }
                        mAdModel = adModel;
                        doAdLoadSuccess();
                    }

                    @Override
                    public void onAdFailed(String s) {
                        // Only the code is kept from the SDK message; the text passed on is a
                        // fixed one.
                        doAdLoadFailed(HLInItAdapter.getErrorCode(s), "海量信息流广告加载失败");
                    }
                }).build());
    }

    @Override
    public void toShowAd(Activity activity) {
        // Fills the parent's width and wraps its height; this container is what the SDK binds to
        // and what the base bridge shows.
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWeakReferenceView = new WeakReference<>(container);
        List<View> clickViews = new ArrayList<>();

        TextView tvTitle = new TextView(activity);
        tvTitle.setText(mAdModel.getTitle());
        clickViews.add(tvTitle);
        TextView tvDesc = new TextView(activity);
        tvDesc.setText(mAdModel.getDesc());
        clickViews.add(tvDesc);
        int material = mAdModel.getMaterialType();
        if (material == MATERIAL_TYPE_VIDEO_H || material == MATERIAL_TYPE_VIDEO_V) {
            clickViews.add(mAdModel.getVideoView(activity));
        } else {
            ImageView ivImg = new ImageView(activity);
            // Shows the first image URL, which the load check guarantees is present.
            ImgLoadUtilsBridge.loadImage(getContext(), mAdModel.getImageUrls().get(0), ivImg);
            clickViews.add(ivImg);
        }
        for (View v : clickViews) {
            container.addView(v);
        }
        // The close icon is added after the loop and kept out of clickViews, so tapping it runs
        // doAdClose instead of counting as an ad click.
        ImageView ivClose = new ImageView(activity);
        ivClose.setContentDescription("close");
        ivClose.setOnClickListener(v -> doAdClose(container));
        container.addView(ivClose);

        // Registers the container and the clickable views with the SDK; its exposure, click and
        // failure events reach the base callbacks with the current container, or with null once it
        // is gone.
        mAdModel.bindEvent(container, clickViews, new IMultiAdObject.ADEventListener() {
            @Override
            public void onADExposed() {
                doAdImp(null == mWeakReferenceView ? null : mWeakReferenceView.get());
            }

            @Override
            public void onAdClick() {
                doAdClick(null == mWeakReferenceView ? null : mWeakReferenceView.get());
            }

            @Override
            public void onAdFailed(String s) {
                doAdRenderFail(null == mWeakReferenceView ? null : mWeakReferenceView.get(), s, "海量信息流广告曝光失败");
            }
        });
        viewLoadToShow(container);
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        // No loss notice is sent for an ad that never loaded.
        if (isLoadFail) {
            return;
        }
        if (null == mAdModel) {
            LogUtilsBridge.writeD(TAG, "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mAdModel=" + mAdModel, getErrorTypeOther());
            return;
        }
        int winPrice = winAdData.getPrice();
        // The loss reason is BID_FAIL while the ad is inside its cache window and CACHE_TIMEOUT
        // after that.
        String reason = isUsable() ? HLADNID.Reason.BID_FAIL : HLADNID.Reason.CACHE_TIMEOUT;
        String winBidder = HLADNID.getWinBidder(winAdData.getAdvertisers());
        mAdModel.lossNotice(winPrice, reason, winBidder);
        doBidFail(HLInItAdapter.getBidFailExtraInfo(winPrice, reason, winBidder));
        LogUtilsBridge.writeD(TAG, "竞败上报成功 海量价格:" + getEcpm() + "  竞胜信息:" + winAdData);
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (null == mAdModel) {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70016), " mAdModel=" + mAdModel, getErrorTypeOther());
            return;
        }
        // A win is reported at the second price BaseConfig derives from this ad's price.
        int secondPrice = BaseConfig.getSecondPrice(getPrice());
        mAdModel.winNotice(secondPrice);
        doBidSuccess(HLInItAdapter.getBidSuccessExtraInfo(secondPrice));
        LogUtilsBridge.writeD(TAG, "竞胜上报成功 海量价格:" + getEcpm() + " 上报二价:" + secondPrice);
    }

    @Override
    public void destroyAd() {
        if (null != mAdModel) {
            mAdModel.destroy();
            mAdModel = null;
        }
        // Cleared even when no ad is held, so late SDK callbacks pass a null view.
        mWeakReferenceView = null;
    }

    @Override
    public int getEcpm() {
        if (null != mAdModel) {
            return mAdModel.getECPM();
        }
        // Without an ad, an error with code 70043 is uploaded and the base default bid price is
        // returned.
        requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
        return getAdObjIsNullBidDefaultPrice();
    }

    @Override
    public boolean isUsable() {
        // True only while an ad is held and the time since getStartCacheTime is under
        // getDefaultCacheTime.
        return null != mAdModel && SystemClock.elapsedRealtime() - getStartCacheTime() < getDefaultCacheTime();
    }

    @Override
    public String getParentAdId() {
        // Fallback id for when no ad is held.
        return null != mAdModel ? mAdModel.getRequestId() : "hl_native";
    }
}
