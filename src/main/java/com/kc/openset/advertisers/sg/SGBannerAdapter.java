/*
 * Turns a Sigmob self-rendered native ad into a banner view for the shared banner bridge. toLoadAd
 * builds the request and the unified ad object, and its load listener keeps the first returned ad
 * data. Success is reported for every pattern type except 0 and 3. toShowAd later inflates a
 * layout, fills it from that data, binds the click, exposure, error, close and dislike callbacks,
 * and hands the view to bannerLoadToShow. Bid reports and the price getters all act on the unified
 * ad object, so they need toLoadAd to have run and destroyAd not to have cleared it.
 */
package com.kc.openset.advertisers.sg;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kc.openset.ad.base.bridge.BaseBannerBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SGBannerAdapter extends BaseBannerBridge {
    /**
     * Only the bid-report logs in bidFail and bidSuccess use this tag; all other logging goes
     * through getLogTag().
     */
    private static final String TAG = "SGNativeViewAdapter";

    private static final String ADVERTISERS = SGConfig.ADVERTISERS;
    private static final String FRONT = SGConfig.FRONT;

    /**
     * This is the last non-empty price string seen by getEcpm, and both price getters fall back to
     * it when the SDK returns an empty price. It starts as null, so a first getEcpm with an empty
     * SDK price fails in BigDecimal and returns the exception default price.
     */
    private String mEcpm;

    private WindNativeUnifiedAd mWindNativeUnifiedAd;
    /**
     * Set only in createView and null before the first show. The callbacks read it, and they pass
     * null to the base class once the view has been collected.
     */
    private WeakReference<View> mWeakReferenceView;
    private WindNativeAdData mWindNativeAdData;
    /**
     * Written by the load error callback and read by bidFail to choose between the timeout and
     * low-price loss reasons.
     */
    private boolean mTimeout;

    /**
     * Only choosing a dislike option closes the banner through doAdClose; cancel and show are only
     * logged.
     */
    private void bindDisLike(Activity activity, WindNativeAdData windNativeAdData) {
        windNativeAdData.setDislikeInteractionCallback(activity, new WindNativeAdData.DislikeInteractionCallback() {
            @Override
            public void onCancel() {
                LogUtilsBridge.writeD(getLogTag(), "onCancel");
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                LogUtilsBridge.writeD(getLogTag(), "sigmob原生广告负反馈选项 position=" + position + " value=" + value + " enforce=" + enforce);
                doAdClose(mWeakReferenceView == null ? null : mWeakReferenceView.get());
            }

            @Override
            public void onShow() {
                LogUtilsBridge.writeD(getLogTag(), "onShow");
            }
        });
    }

    private void setAdLoadListener(WindNativeUnifiedAd windNativeUnifiedAd) {
        windNativeUnifiedAd.setNativeAdLoadListener(new WindNativeUnifiedAd.WindNativeAdLoadListener() {
            @Override
            public void onAdError(WindAdError windAdError, String advertisersId) {
                // The timeout flag is recorded before the failure is reported, so a later bidFail
                // with isLoadFail set can report a timeout loss.
                mTimeout = SGInitAdapter.isTimeout(windAdError.getErrorCode());
                doAdLoadFailed(String.valueOf(windAdError.getErrorCode()), windAdError.getMessage());
            }

            @Override
            public void onAdLoad(List<WindNativeAdData> list, String advertisersId) {
                if (null == list || list.isEmpty()) {// 广告返回为空回调
                    // A null or empty list counts as a load failure with code 70020.
                    doAdLoadFailed(String.valueOf(70020), "sigmob原生广告加载成功，但是返回对象为空");
                } else {
                    // Only the first entry is kept; any further entries are ignored.
                    mWindNativeAdData = list.get(0);
                    int adPatternType = mWindNativeAdData.getAdPatternType();
                    // 目前内广告类型只支持图片大图和视频，其他的只有图标不适配了
                    //NativeAdPatternType.NATIVE_BIG_IMAGE_AD=2 NativeAdPatternType.NATIVE_VIDEO_AD=1
                    if (adPatternType != 0 && adPatternType != 3) {
                        doAdLoadSuccess();
                    } else {
                        doAdLoadFailed(String.valueOf(70025),
                                "sigmob自渲染广告加载成功，但是返回的广告素材类型不是当前适配支持的广告类型，目前支持的广告类型有\"NativeAdPatternType.NATIVE_BIG_IMAGE_AD=2、NativeAdPatternType.NATIVE_VIDEO_AD=1，当前返回的广告素材类型是\"" + adPatternType + "\"");
                    }
                }
            }
        });
    }

    /**
     * Hands the SDK the root view, the click views, the creative views and the close view. Click,
     * exposure and error events are forwarded to doAdClick, doAdImp and doAdShowFail; detail show
     * and dismiss are only logged.
     */
    private void bindViewAndListener(WindNativeAdData windNativeAdData, View binderView, ImageView closeView, List<View> clickViews, List<View> creativeViewList) {
        windNativeAdData.bindViewForInteraction(binderView, clickViews, creativeViewList, closeView, new NativeADEventListener() {
            @Override
            public void onAdClicked() {
                doAdClick(mWeakReferenceView == null ? null : mWeakReferenceView.get());
            }

            @Override
            public void onAdDetailDismiss() {
                LogUtilsBridge.writeD(getLogTag(), "onAdDetailDismiss");
            }

            @Override
            public void onAdDetailShow() {
                LogUtilsBridge.writeD(getLogTag(), "onAdDetailShow");
            }

            @Override
            public void onAdError(WindAdError windAdError) {
                doAdShowFail(String.valueOf(windAdError.getErrorCode()), windAdError.getMessage());
            }

            @Override
            public void onAdExposed() {
                doAdImp(mWeakReferenceView == null ? null : mWeakReferenceView.get());
            }
        });
    }

    /**
     * Needs mWindNativeAdData to be set by a successful load; if it is null, the getAdPatternType
     * call below throws a NullPointerException.
     */
    private void createView(final Activity activity) {
        // 用于展示广告的View容器
        View inflate = LayoutInflater.from(activity).inflate(R.layout.oset_sg_banner, null);
        ImageView ivClose = inflate.findViewById(R.id.iv_sg_banner_close);
        // 获取创意视图中的元素
        ImageView ivImg = inflate.findViewById(R.id.iv_sg_banner_img);
        // 视频容器
        FrameLayout flVideo = inflate.findViewById(R.id.fl_sg_banner_video);
        Button btnAct = inflate.findViewById(R.id.btn_sg_banner_act);
        TextView tvContent = inflate.findViewById(R.id.tv_sg_banner_content);
        TextView tvTitle = inflate.findViewById(R.id.tv_sg_banner_title);
        // The reference is stored before any binding, so callbacks that fire during or after
        // binding can reach this view.
        mWeakReferenceView = new WeakReference<>(inflate);
        // Only type 1 takes the video path; every other accepted type is rendered as a single
        // image.
        boolean isVideo = mWindNativeAdData.getAdPatternType() == 1;
        String title = mWindNativeAdData.getTitle();
        String desc = mWindNativeAdData.getDesc();
        String ctaText = mWindNativeAdData.getCTAText();
        mWindNativeAdData.getAdLogo();
        btnAct.setText(ctaText);
        tvTitle.setText(title);
        tvContent.setText(desc);
        List<ImageView> imgList = new ArrayList<>();
        imgList.add(ivImg);
        // The video and image areas are toggled in opposite directions, so only one of them is
        // visible. The null checks allow a layout that lacks either view.
        if (isVideo) {
            if (ivImg != null) {
                ivImg.setVisibility(View.GONE);
            }
            if (flVideo != null) {
                flVideo.setVisibility(View.VISIBLE);
            }
            mWindNativeAdData.bindMediaView(flVideo, null);
        } else {
            if (ivImg != null) {
                ivImg.setVisibility(View.VISIBLE);
            }
            if (flVideo != null) {
                flVideo.setVisibility(View.GONE);
            }
            mWindNativeAdData.bindImageViews(imgList, 0);
        }
        // Both the image and the video container are registered as clickable whichever one is
        // visible; the title and content text are clickable too.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(ivImg);
        clickViews.add(flVideo);
        clickViews.add(tvContent);
        clickViews.add(tvTitle);
        List<View> logoViewList = new ArrayList<>();
        // The call-to-action button is passed as the only creative view, separate from the click
        // views.
        logoViewList.add(btnAct);
        bindViewAndListener(mWindNativeAdData, inflate, ivClose, clickViews, logoViewList);
        bindDisLike(activity, mWindNativeAdData);

        // Sent only after every SDK binding is done, so the base class receives a fully wired
        // view.
        bannerLoadToShow(inflate);
    }

    @Override
    public void toLoadAd() {
        // The request is keyed by the placement id and user id supplied by the base class.
        WindNativeAdRequest windNativeAdRequest = new WindNativeAdRequest(getPosId(), getUserId(), null);
        mWindNativeUnifiedAd = new WindNativeUnifiedAd(windNativeAdRequest);
        // The listener must be attached before loadAd so the load result is not missed.
        setAdLoadListener(mWindNativeUnifiedAd);
        mWindNativeUnifiedAd.loadAd(1);
    }

    @Override
    public void toShowAd(Activity activity) {
        createView(activity);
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
    public String getParentAdId() {
        // With ADVERTISERS set to "sigmob", this yields "sigmob_native_view".
        return ADVERTISERS + "_" + "native_view";
    }

    @Override
    public String getLogTag() {
        // Builds "SG" + "NativeViewAdapter", which gives the same text as TAG.
        return SGConfig.FRONT + "NativeViewAdapter";
    }

    @Override
    public boolean isInitBeforeLoad() {
        return SGConfig.IS_INIT_BEFORE_LOAD;
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        if (mWindNativeUnifiedAd != null) {
            Map<String, Object> mapBiddingInfo = new HashMap<>();
            // 竞胜价格
            mapBiddingInfo.put("AUCTION_PRICE", winAdData.getPrice());
            // 返回币种 RMB、USD
            mapBiddingInfo.put("CURRENCY", "CNY");
            // 竞价失败类型（loss_reason）
            WindAdBiddingLossReason lossReason = isLoadFail ? (mTimeout ? WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT : WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE) : WindAdBiddingLossReason.LOSS_REASON_RETURN_ERROR;
            mapBiddingInfo.put("LOSS_REASON", lossReason.getCode());
            // 竞胜方 ID（记录竞胜 /赢得竞拍的一方的 ADN_ID）。
            mapBiddingInfo.put("ADN_ID", SGInitAdapter.getADNID(winAdData));
            mWindNativeUnifiedAd.sendLossNotificationWithInfo(mapBiddingInfo);
            doBidFail(SGInitAdapter.getBidExtraInfo(mapBiddingInfo));
            LogUtilsBridge.writeD(TAG, SGConfig.ADVERTISERS_NAME + "原生广告竞价失败上报成功 " + mapBiddingInfo);
        } else {
            // 这里是出现异常，理论上不可能的情况
            requestErrorLogUpLoad(String.valueOf(70017), "竞价失败上报异常，mWindNativeUnifiedAd=null", getErrorTypeOther());
        }
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (mWindNativeUnifiedAd != null) {
            Map<String, Object> mapBiddingInfo = new HashMap<>();
            // 竞胜价格
            mapBiddingInfo.put("AUCTION_PRICE", getPrice());
            int secondPrice = BaseConfig.getSecondPrice(getPrice());
            mapBiddingInfo.put("HIGHEST_LOSS_PRICE", secondPrice);
            // 返回币种 RMB、USD
            mapBiddingInfo.put("CURRENCY", "CNY");
            // 请先设置，然后再发生win回调
            mWindNativeUnifiedAd.setBidEcpm(secondPrice);
            mWindNativeUnifiedAd.sendWinNotificationWithInfo(mapBiddingInfo);
            doBidSuccess(SGInitAdapter.getBidExtraInfo(mapBiddingInfo));
            LogUtilsBridge.writeD(TAG, SGConfig.ADVERTISERS_NAME + "原生广告竞价上报成功 = " + mapBiddingInfo);
        } else {
            // 这里是出现异常，理论上不可能的情况
            requestErrorLogUpLoad(String.valueOf(70016), "竞价成功上报异常，mWindNativeUnifiedAd=null", getErrorTypeOther());
        }
    }

    @Override
    public boolean isUsable() {
        if (mWindNativeAdData == null) {
            return false;
        }
        // Elapsed realtime is a monotonic clock, so changing the wall clock does not affect
        // expiry. For example, a cache started at 5000 ms with a 60000 ms cache time stays usable
        // while elapsed time is below 65000 ms.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        return elapsedRealtime - getStartCacheTime() < getDefaultCacheTime();
    }

    @Override
    public void destroyAd() {
        // Clears both the SDK object and the ad data, so isUsable becomes false and the price
        // getters take their null-ad branches.
        if (mWindNativeUnifiedAd != null) {
            mWindNativeUnifiedAd.destroy();
            mWindNativeUnifiedAd = null;
        }
        mWindNativeAdData = null;
    }

    @Override
    public String getRawEcpm() {
        // Prefers the SDK's current price string and falls back to the value cached by getEcpm.
        // Returns null when no unified ad exists.
        if (mWindNativeUnifiedAd != null) {
            String ecpmRaw = mWindNativeUnifiedAd.getEcpm();
            if (!TextUtils.isEmpty(ecpmRaw)) {
                return ecpmRaw;
            }
            return mEcpm;
        }
        return null;
    }

    @Override
    public int getEcpm() {
        if (mWindNativeUnifiedAd != null) {
            try {
                String ecpmRaw = mWindNativeUnifiedAd.getEcpm();
                if (!TextUtils.isEmpty(ecpmRaw)) {
                    mEcpm = ecpmRaw;
                }
                // intValue drops any fraction, so a price string of "12.9" becomes 12. A
                // non-numeric string, or a null cache, throws and is handled below.
                return (new BigDecimal(mEcpm)).intValue();
            } catch (Exception e) {
                requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + mEcpm + "，ecpmRaw=" + mWindNativeUnifiedAd.getEcpm() + " 异常信息=" + e);
                // Reports error 70035 with both price strings and returns the framework's default
                // price for exceptions.
                return getExceptionBidDefaultPrice();
            }
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            // Reports error 70043 and returns the framework's default price for a missing ad
            // object.
            return getAdObjIsNullBidDefaultPrice();
        }
    }
}
