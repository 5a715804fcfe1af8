/*
 * Loads a single Baidu native feed ad through BaiduNativeManager and shows it as a self-rendered
 * banner. It keeps the first response only if it carries a video or an image URL. On show, it
 * inflates a banner layout and fills it from that response. It then registers the views with the
 * SDK, so exposure, click and status callbacks reach the base bridge's doAdImp, doAdClick and
 * related hooks. Pricing comes from the response's ECPM level, and bidSuccess and bidFail report
 * outcomes both to the SDK and to the bridge. The shared state is nativeResponse, the weak view
 * references, dislikeList and adnLoadTimeout. A successful load must precede toShowAd, and
 * destroyAd unregisters the views and clears that state.
 */
package com.kc.openset.advertisers.bd;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.BDRefinedActButton;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.DislikeEvent;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XNativeView;
import com.kc.openset.ad.base.bridge.BaseBannerBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.ImgLoadUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.util.LogUtils;
import com.kc.openset.util.TrackUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Also acts as the click listener for the close icon and the two logo images wired up in
 * createNativeAd.
 */
public class BDBannerAdapter extends BaseBannerBridge implements View.OnClickListener {
    private static final String TAG = "BDBannerAdapter";
    private static final String ADVERTISERS = "baidu";
    private static final String FRONT = "BD";
    /**
     * Weak references keep the adapter from holding the inflated views alive; they are set in
     * createNativeAd and nulled in destroyAd, so callbacks null-check both the reference and its
     * target.
     */
    private WeakReference<View> weakContainerView;
    private WeakReference<Button> weakReferenceBtnActSub;
    /**
     * First ad from onNativeLoad; null before a load and after destroyAd, so most methods check
     * it, while createNativeAd assumes it is set.
     */
    private NativeResponse nativeResponse;
    private List<DislikeEvent> dislikeList;
    /**
     * Set only in onNativeFail and read only by bidFail, where it picks the timeout reason code.
     */
    private boolean adnLoadTimeout;
    /**
     * 下载进度
     */
    private static final int DOWNLOAD_NORMAL = -1;
    /**
     * Values compared against getDownloadStatus(); 0 through 100 are treated as a download
     * percentage.
     */
    private static final int DOWNLOAD_PROGRESS_START = 0;
    private static final int DOWNLOAD_PROGRESS_END = 100;
    private static final int DOWNLOAD_COMPLETE = 101;
    private static final int DOWNLOAD_PAUSE_OR_CANCEL = 102;
    private static final int DOWNLOAD_INSTALLED = 103;
    private static final int DOWNLOAD_FAIL = 104;
    private static final String DOWNLOAD_NORMAL_TEXT = "立即下载";
    private static final String DOWNLOAD_COMPLETE_TEXT = "点击安装";
    private static final String DOWNLOAD_PAUSE_OR_CANCEL_TEXT = "继续下载";
    private static final String DOWNLOAD_INSTALLED_TEXT = "去看看";
    private static final String DOWNLOAD_FAIL_TEXT = "重新下载";

    @Override
    public void toLoadAd() {
        // A new manager is built for each load, from the position id and the app key held by
        // BDInitAdapter.
        BaiduNativeManager mBaiDuNativeManager = new BaiduNativeManager(getContext(), getPosId());
        mBaiDuNativeManager.setAppSid(BDInitAdapter.getBdAppKey());
        loadAndBind(mBaiDuNativeManager);
    }

    @Override
    public boolean isLoadByActivity() {
        // Returns false; the load path uses getContext() and never needs an Activity.
        return false;
    }

    @Override
    public void toShowAd(Activity activity) {
        createNativeAd(activity);
    }

    private void createNativeAd(Activity activity) {
        // 获取资源文件
        View container = LayoutInflater.from(activity).inflate(R.layout.oset_bd_banner, null);
        weakContainerView = new WeakReference<>(container);
        ImageView ivImg = container.findViewById(R.id.iv_bd_banner_img);
        FrameLayout bannerVideoContainer = container.findViewById(R.id.iv_bd_banner_video);
        ImageView ivBdLogo = container.findViewById(R.id.iv_bd_banner_text_bd);
        ImageView ivLogoUrlBD = container.findViewById(R.id.iv_bd_banner_logo_bd);
        TextView tvDesc = container.findViewById(R.id.tv_bd_banner_content);
        TextView tvTitle = container.findViewById(R.id.tv_bd_banner_title);
        BDRefinedActButton btnAct = container.findViewById(R.id.btn_bd_banner_act);
        weakReferenceBtnActSub = new WeakReference<>(container.findViewById(R.id.btn_bd_banner_act_sub));
        ImageView ivClose = container.findViewById(R.id.iv_bd_banner_close);
        // The refined action button is bound to the response and later registered as the only
        // creative view.
        btnAct.setAdData(nativeResponse);

        tvTitle.setText(nativeResponse.getTitle());
        tvDesc.setText(nativeResponse.getDesc());

        //判断行为类型为下载
        boolean isDownLoad = nativeResponse.getAdActionType() == 2;

        //大图/视频
        if (nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
            ivImg.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            XNativeView xNativeView = new XNativeView(getContext());
            xNativeView.setLayoutParams(params);
            xNativeView.setNativeItem(nativeResponse);
            xNativeView.setVideoMute(false);
            xNativeView.render();
            bannerVideoContainer.addView(xNativeView);
        } else {
            bannerVideoContainer.setVisibility(View.GONE);
            ImgLoadUtilsBridge.loadImage(activity, nativeResponse.getImageUrl(), ivImg, getBannerImgRadius());
        }

        //百度logo
        ImgLoadUtilsBridge.loadImage(activity, nativeResponse.getBaiduLogoUrl(), ivLogoUrlBD);
        //ad标识
        ImgLoadUtilsBridge.loadImage(activity, nativeResponse.getAdLogoUrl(), ivBdLogo);

        //行为按钮
        String str = nativeResponse.getActButtonString();
        // Text precedence is the SDK's own button string, then a download-status label, then
        // "查看详情" for non-download ads. For example, status 42 gives "42%", and 103 gives "去看看". A
        // status such as 102 that matches no case leaves the layout's text unchanged.
        if (!TextUtils.isEmpty(str)) {
            weakReferenceBtnActSub.get().setText(str);
        } else {
            if (isDownLoad) {
                switch (nativeResponse.getDownloadStatus()) {
                    case 103:
                        //下载完成并且已经安装
                        weakReferenceBtnActSub.get().setText("去看看");
                        break;
                    case 101:
                        //下载完成未安装
                        str = "点击安装";
                        weakReferenceBtnActSub.get().setText(str);
                        break;
                    case 104:
                        //下载失败
                        str = "立即下载";
                        weakReferenceBtnActSub.get().setText(str);
                        break;
                    case -1:
                        str = "立即下载";
                        weakReferenceBtnActSub.get().setText(str);
                        break;
                    default:
                        // Only 0 to 100 produce percentage text; other unmatched statuses fall
                        // through without setting anything.
                        if (nativeResponse.getDownloadStatus() >= 0 && nativeResponse.getDownloadStatus() <= 100) {
                            //下载中
                            str = "" + nativeResponse.getDownloadStatus() + "%";
                            weakReferenceBtnActSub.get().setText(str);
                        }
                }
            } else {
                str = "查看详情";
                weakReferenceBtnActSub.get().setText(str);
            }
        }
        // Kept for the close dialog, whose item positions index straight into this list.
        dislikeList = nativeResponse.getDislikeList();

        ivClose.setOnClickListener(this);
        ivBdLogo.setOnClickListener(this);
        ivLogoUrlBD.setOnClickListener(this);

        // Ordinary click targets: the whole container, the media views, the texts and the sub
        // button. The refined button goes separately in creativeViews.
        ArrayList<View> clickViews = new ArrayList<>();
        clickViews.add(container);
        clickViews.add(ivImg);
        clickViews.add(bannerVideoContainer);
        clickViews.add(tvDesc);
        clickViews.add(tvTitle);
        clickViews.add(weakReferenceBtnActSub.get());

        // The sub button stays visible only for status -1 or 104. Otherwise it is hidden, for
        // example mid-download, even though its text was set above.
        if (nativeResponse.getDownloadStatus() == DOWNLOAD_NORMAL ||
                nativeResponse.getDownloadStatus() == DOWNLOAD_FAIL) {
            weakReferenceBtnActSub.get().setVisibility(View.VISIBLE);
        } else {
            weakReferenceBtnActSub.get().setVisibility(View.GONE);
        }
        ArrayList<View> creativeViews = new ArrayList<>();
        creativeViews.add(btnAct);
        // 注册视图
        bindAndRegisterListener(clickViews, creativeViews);
        bannerLoadToShow(container);
    }

    private void bindAndRegisterListener(ArrayList<View> clickViews, ArrayList<View> creativeViews) {
        // The listener forwards exposure and clicks to the bridge with the container, or with null
        // once destroyAd has cleared the reference.
        nativeResponse.registerViewForInteraction(weakContainerView.get(), clickViews,
                creativeViews, new NativeResponse.AdInteractionListener() {
                    @Override
                    public void onADExposed() {
                        doAdImp(weakContainerView == null ? null : weakContainerView.get());
                    }

                    @Override
                    public void onADExposureFailed(int errorCode) {
                        doAdShowFail(String.valueOf(errorCode), "百度自渲染信息流广告曝光失败");
                    }

                    @Override
                    public void onAdClick() {
                        doAdClick(weakContainerView == null ? null : weakContainerView.get());
                    }

                    @Override
                    public void onADStatusChanged() {
                        // Progress is only logged here; any reported status change hides the sub
                        // button if it is still visible.
                        int progress = nativeResponse.getDownloadStatus();
                        LogUtils.writeD(TAG, "设置监听-下载进度=" + progress);
                        if (weakReferenceBtnActSub != null && weakReferenceBtnActSub.get() != null) {
                            Button tvDesc = weakReferenceBtnActSub.get();
                            if (tvDesc.getVisibility() == View.VISIBLE) {
                                tvDesc.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onAdUnionClick() {
                        LogUtils.writeD(TAG, "onAdUnionClick");
                    }
                });
    }

    @Override
    public String getLogTag() {
        return TAG;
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
    public String getRawEcpm() {
        // Raw ECPM string as returned by the SDK, or null with no loaded ad.
        if (nativeResponse != null) {
            return nativeResponse.getECPMLevel();
        }
        return null;
    }

    @Override
    public void destroyAd() {
        if (nativeResponse != null) {
            // Passing nulls unregisters the views before the response reference is dropped.
            nativeResponse.registerViewForInteraction(null, null, null, null);
            nativeResponse = null;
        }
        weakContainerView = null;
        weakReferenceBtnActSub = null;
    }

    @Override
    public boolean isUsable() {
        // Needs both a loaded response and the SDK's own availability check against the current
        // context.
        return nativeResponse != null && nativeResponse.isAdAvailable(getContext());
    }

    @Override
    public String getParentAdId() {
        // Uses the response's "request_id" value, or the fixed "bd_banner" when nothing is loaded.
        return nativeResponse != null ? String.valueOf(nativeResponse.getAdDataForKey("request_id")) : "bd_banner";
    }

    @Override
    public int getEcpm() {
        if (nativeResponse != null) {
            try {
                String str = nativeResponse.getECPMLevel();
                if (TextUtils.isEmpty(str)) {
                    requestErrorLogUpLoad(String.valueOf(70035),
                            "价格返回异常，价格为空，原始价格 ecpm=" + nativeResponse.getECPMLevel());
                    return getExceptionBidDefaultPrice();
                }
                BigDecimal number = new BigDecimal(str);
                return number.intValue();
            } catch (Exception e) {
                requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + nativeResponse.getECPMLevel()
                        + " 异常信息=" + TrackUtils.getTrackStr(e));
                return getExceptionBidDefaultPrice();
            }
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public void bidSuccess(LossAdData lossInfo) {
        if (nativeResponse != null) {
            LinkedHashMap<String, Object> biddingParams = new LinkedHashMap<>();
            Integer biddingType;
            // With no losing ADN, adn is 10 and bid_t is 4. Otherwise the losing advertiser is
            // mapped through BDInitAdapter, and bid_t is 1 for a non-bidding loser or 3 for a
            // bidding one. Both paths send the second price derived from getPrice().
            if (lossInfo == null) {
                // 没有竞败的ADN 广告展示
                biddingParams.put("adn", 10);
                biddingParams.put("ecpm", BaseConfig.getSecondPrice(getPrice()));
                biddingType = 4;
            } else {
                int adnId = BDInitAdapter.getADNID(lossInfo.getAdvertisers());
                // ADN 9 is reported to Baidu as 1
                if (adnId == 9) {
                    adnId = 1;
                }
                biddingParams.put("adn", adnId);
                biddingParams.put("ecpm", BaseConfig.getSecondPrice(getPrice()));
                if (!lossInfo.isBidding()) {
                    biddingType = 1;
                } else {
                    biddingType = 3;
                }
            }
            biddingParams.put("bid_t", biddingType);
            // Timestamp in whole seconds.
            biddingParams.put("ad_time", System.currentTimeMillis() / 1000);
            // The SDK result arrives asynchronously and a failure is only logged; doBidSuccess
            // runs immediately, whatever that result turns out to be.
            nativeResponse.biddingSuccess(biddingParams, (isSuccess, errorMsg, ext) -> {
                if (!isSuccess) {
                    requestErrorLogUpLoad(String.valueOf(70018), errorMsg, getErrorTypeOther());
                }
            });
            doBidSuccess(BDInitAdapter.getBidExtraInfo(biddingParams));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 = " + getPrice());
        } else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败 = " + getPrice());
            requestErrorLogUpLoad(String.valueOf(70016), " nativeResponse=" + nativeResponse, getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winInfo, boolean isTimeout) {
        if (nativeResponse != null) {
            LinkedHashMap<String, Object> biddingParams = new LinkedHashMap<>();
            // winInfo is dereferenced without a check, so callers must pass a non-null winner.
            biddingParams.put("adn", BDInitAdapter.getADNID(winInfo.getAdvertisers()));
            biddingParams.put("ecpm", winInfo.getPrice());
            String reason;
            // A timeout picks "100" when the load itself timed out and "900" otherwise. A
            // non-timeout picks "201" when getEcpm falls back to the exception default, else
            // "203". That call to getEcpm can log its own price error again.
            if (isTimeout) {
                if (adnLoadTimeout) {
                    reason = "100";
                } else {
                    reason = "900";
                }
            } else {
                if (getEcpm() == getExceptionBidDefaultPrice()) {
                    reason = "201";
                } else {
                    reason = "203";
                }
            }
            biddingParams.put("ad_time", System.currentTimeMillis() / 1000);
            biddingParams.put("bid_t", winInfo.isBidding() ? 3 : 1);
            biddingParams.put("reason", reason);
            // As with biddingSuccess, an SDK failure is logged under 70019 and doBidFail still
            // runs.
            nativeResponse.biddingFail(biddingParams, (isSuccess, errorMsg, ext) -> {
                if (!isSuccess) {
                    requestErrorLogUpLoad(String.valueOf(70019), errorMsg, getErrorTypeOther());
                }
            });
            doBidFail(BDInitAdapter.getBidExtraInfo(biddingParams));
            LogUtilsBridge.writeD(TAG, "竞价失败上报成功 " + "reason=" + reason + " winInfo=" + biddingParams);
        } else {
            LogUtilsBridge.writeD(TAG, "竞价失败上报失败 " + "rewardVideoAd=" + nativeResponse);
            requestErrorLogUpLoad(String.valueOf(70017), " nativeResponse=" + nativeResponse, getErrorTypeOther());
        }
    }

    private void loadAndBind(BaiduNativeManager manager) {
        // Default request parameters with no custom options.
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        manager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                if (list != null && !list.isEmpty()) {
                    // Only the first ad is kept, and any further entries are ignored.
                    nativeResponse = list.get(0);
                    // Either a video URL or an image URL is enough. A response that has only
                    // multi-picture URLs is rejected with its own message, because this layout
                    // shows a single image or video.
                    if (TextUtils.isEmpty(nativeResponse.getVideoUrl()) && TextUtils.isEmpty(nativeResponse.getImageUrl())) {
                        List<String> multiPicUrls = nativeResponse.getMultiPicUrls();
                        if (multiPicUrls != null && !multiPicUrls.isEmpty()) {
                            doAdLoadFailed(String.valueOf(70020), "百度信息流自渲染广告加载成功，但是返回的是三图素材，banner不支持三图素材");
                        } else {
                            doAdLoadFailed(String.valueOf(70020), "百度信息流自渲染广告加载成功，但返回素材为空。");
                        }
                    } else {
                        doAdLoadSuccess();
                    }
                } else {
                    doAdLoadFailed(String.valueOf(70020), "百度信息流自渲染广告加载成功，但是返回对象为空。list=" + list);
                }
            }

            @Override
            public void onNativeFail(int errorCode, String errorMsg, NativeResponse nativeResponse) {
                doAdLoadFailed(String.valueOf(errorCode), errorMsg);
                // Set after the failure is reported, by checking both the numeric code and the
                // message with BDInitAdapter.isTimeout.
                adnLoadTimeout = BDInitAdapter.isTimeout(String.valueOf(errorCode))
                        || BDInitAdapter.isTimeout(errorMsg);
            }

            @Override
            public void onNoAd(int i, String s, NativeResponse nativeResponse) {
                doAdLoadFailed(String.valueOf(i), "onNoAd:" + s);
            }

            @Override
            public void onVideoDownloadFailed() {
                // A failed video download is reported as a load failure, under its own code.
                doAdLoadFailed(String.valueOf(70037));
            }

            @Override
            public void onLpClosed() {
                LogUtilsBridge.writeD(getLogTag(), "onLpClosed");
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtilsBridge.writeD(getLogTag(), "onVideoDownloadSuccess");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The close icon opens the dislike dialog. Choosing an item reports that reason to the SDK
        // when a response exists and always closes the ad through doAdClose. The two logo images
        // instead forward a union logo click.
        if (v.getId() == R.id.iv_bd_banner_close) {
            BDNativeViewDialog dialog = new BDNativeViewDialog(v.getContext(), dislikeList);
            dialog.setOnDislikeItemClickListener(position -> {
                if (nativeResponse != null) {
                    nativeResponse.dislikeClick(dislikeList.get(position));
                }
                doAdClose(weakContainerView == null ? null : weakContainerView.get());
            });
            dialog.show();
        } else if (v.getId() == R.id.iv_bd_banner_text_bd || v.getId() == R.id.iv_bd_banner_logo_bd) {
            if (nativeResponse != null) {
                nativeResponse.unionLogoClick();
            }
        }
    }

}
