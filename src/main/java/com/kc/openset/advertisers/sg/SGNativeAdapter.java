/*
 * Connects the Sigmob unified native ad SDK to the BaseNativeBridge contract. toLoadAd builds a
 * request and registers a listener that keeps the first returned ad and reports success or failure
 * to the bridge. toShowAd then fills a view holder with title, description, call-to-action text
 * and logo, binds either the video container or the image view, and routes exposure, click, error
 * and dislike callbacks back to the bridge. Bid outcomes are forwarded to the SDK as win or loss
 * notifications with price maps. The unified ad object and ad data are shared by loading, showing,
 * bidding and price methods, so showing depends on a successful load, and destroyAd clears both.
 */
package com.kc.openset.advertisers.sg;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kc.openset.R;
import com.kc.openset.ad.NativeViewConfig;
import com.kc.openset.ad.base.ViewHolderManager;
import com.kc.openset.ad.base.bridge.BaseNativeBridge;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SGNativeAdapter extends BaseNativeBridge {
    private static final String FRONT = "SG";
    private static final String ADVERTISERS = "sigmob";
    private static final String TAG = "SGNativeAdapter";
    private ViewHolderManager.ViewHolder mViewHolder;
    private WindNativeUnifiedAd mWindNativeUnifiedAd;
    private WindNativeAdData mWindNativeAdData;
    /**
     * Last non-empty eCPM string read from the SDK, used as a fallback whenever a later read
     * returns an empty value.
     */
    private String mEcpm;
    @Override
    public String getAdFront() {
        return FRONT;
    }

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public boolean isInitBeforeLoad() {
        return false;
    }

    @Override
    public boolean isUsable() {
        // Uses elapsedRealtime, so wall-clock changes do not affect expiry; the ad counts as
        // usable only while data is held and the cache age is still below the default cache time.
        if (mWindNativeAdData != null && SystemClock.elapsedRealtime() - getStartCacheTime() < getDefaultCacheTime()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void toLoadAd() {
        // The request carries the placement and user id with no extra options, and loadAd(1) asks
        // the SDK for a single ad.
        WindNativeAdRequest mNativeAdRequest = new WindNativeAdRequest(
                getPosId(),
                getUserId(),
                null);
        mWindNativeUnifiedAd = new WindNativeUnifiedAd(mNativeAdRequest);
        setAdLoadListener(mWindNativeUnifiedAd);
        mWindNativeUnifiedAd.loadAd(1);
    }

    /**
     * Records whether the last load error was classified as a timeout; bidFail reads it later to
     * pick the loss reason.
     */
    private boolean mAdnLoadTimeout;
    private void setAdLoadListener(WindNativeUnifiedAd windNativeUnifiedAd) {
        windNativeUnifiedAd.setNativeAdLoadListener(new WindNativeUnifiedAd.WindNativeAdLoadListener() {
            @Override
            public void onAdLoad(List<WindNativeAdData> list, String s) {
                if (list != null && !list.isEmpty()) {
                    // Only the first ad in the list is kept, and any others are ignored.
                    mWindNativeAdData = list.get(0);
                    int patternType = mWindNativeAdData.getAdPatternType();
                    // Pattern types 0 and 3 are rejected with code 70025, because the layout only
                    // handles video (1) and big image (2); every other value is treated as a
                    // success.
                    if (patternType == 0 || patternType == 3) {
                        doAdLoadFailed(String.valueOf(70025), "sigmob自渲染广告加载成功，但是返回的广告素材类型不是当前适配支持的广告类型，目前支持的广告类型有\"NativeAdPatternType.NATIVE_BIG_IMAGE_AD=2、NativeAdPatternType.NATIVE_VIDEO_AD=1，当前返回的广告素材类型是\""+patternType+"\"");
                    } else {
                        doAdLoadSuccess();
                    }
                } else {
                    // A null or empty list counts as a failure with code 70020, even though the
                    // SDK reported a load.
                    doAdLoadFailed(String.valueOf(70020), "sigmob原生广告加载成功，但是返回对象为空");
                }
            }

            @Override
            public void onAdError(WindAdError windAdError, String s) {
                // The timeout flag must be set before doAdLoadFailed, so a bidding step triggered
                // by the failure already sees it.
                mAdnLoadTimeout = SGInitAdapter.isTimeout(windAdError.getErrorCode());
                doAdLoadFailed(String.valueOf(windAdError.getErrorCode()),windAdError.getMessage());
            }
        });
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void toShowAd(Activity activity) {
        createView(activity);
    }

    private void createView(final Activity activity) {
        NativeViewConfig nativeViewConfig = getNativeViewConfig();
        // If no view holder can be built for this layout, the method returns silently and nothing
        // is bound or shown.
        mViewHolder = ViewHolderManager.getInstance().getViewHolder(activity, nativeViewConfig);
        if (mViewHolder == null) {
            return;
        }

        //素材类型 1 为视频
        int patternType = mWindNativeAdData.getAdPatternType();
        boolean isVideo = patternType == 1;
        //大标题
        String mTitle = mWindNativeAdData.getTitle();
        String mDescription = mWindNativeAdData.getDesc();
        String mButtonText = mWindNativeAdData.getCTAText();
        Bitmap logo = mWindNativeAdData.getAdLogo();
        mViewHolder.setAct(mButtonText);
        if (mViewHolder.getIconView() != null) {
            mViewHolder.getIconView().setImageBitmap(logo);
        }
        mViewHolder.setTitle(mTitle);
        mViewHolder.setContent(mDescription);
        // The list passed to bindImageViews holds only the main ad image view.
        List<ImageView> views = new ArrayList<>();
        views.add(mViewHolder.getAdImgView());
        ImageView imageView = mViewHolder.getAdImgView();
        ViewGroup viewGroup = mViewHolder.getVideoView();
        // Only one media slot stays visible: video hides the image view and binds media into the
        // video container, while an image ad does the reverse.
        if (isVideo) {
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            if (viewGroup != null) {
                viewGroup.setVisibility(View.VISIBLE);
            }
            mWindNativeAdData.bindMediaView(viewGroup,null);
        } else {
            //图片显示视频隐藏
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
            if (viewGroup != null) {
                viewGroup.setVisibility(View.GONE);
            }
            mWindNativeAdData.bindImageViews(views,0);
        }

        List<View> clickViews = mViewHolder.getClickViews();
        // Only the call-to-action button is registered as a creative view, while the holder
        // supplies the general click views.
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(mViewHolder.getAct());
        bindViewAndListener(mWindNativeAdData, mViewHolder, clickViews, creativeViews);
        bindDisLike(activity, mWindNativeAdData);
        // Runs after all binding, so the container is handed to the bridge fully wired.
        viewLoadToShow(mViewHolder.getContainerView());
    }

    private NativeViewConfig getNativeViewConfig() {
        return new NativeViewConfig.Builder()
                .setLayoutId(R.layout.oset_sigmob_native_layout)
                .setTitleId(R.id.tv_sigmob_native_title)
                .setContentId(R.id.tv_sigmob_native_content)
                .setActBtnId(R.id.btn_sigmob_native_act)
                .setCloseImgId(R.id.iv_sigmob_native_close)
                .setAdIconId(R.id.iv_sigmob_native_icon)
                .setAdImgId(R.id.iv_sigmob_native_img)
                .setAdVideoId(R.id.iv_sigmob_native_video)
                .builder();
    }

    private void bindViewAndListener(WindNativeAdData windNativeAdData,
                                     final ViewHolderManager.ViewHolder viewHolder,
                                     List<View> clickViews,
                                     List<View> creativeViews) {
        // SDK events map onto the bridge: an error becomes a show failure, exposure an impression
        // and a click a click, all reported with the container view; detail show and dismiss are
        // only logged.
        windNativeAdData.bindViewForInteraction(
                viewHolder.getContainerView(),
                clickViews,
                creativeViews,
                viewHolder.getCloseView(), new NativeADEventListener() {
                    @Override
                    public void onAdError(WindAdError windAdError) {
                        doAdShowFail(String.valueOf(windAdError.getErrorCode()),windAdError.getMessage());
                    }

                    @Override
                    public void onAdExposed() {
                        doAdImp(viewHolder.getContainerView());
                    }

                    @Override
                    public void onAdClicked() {
                        doAdClick(viewHolder.getContainerView());
                    }

                    @Override
                    public void onAdDetailShow() {
                        LogUtilsBridge.writeD(getLogTag(),"onAdDetailShow");
                    }

                    @Override
                    public void onAdDetailDismiss() {
                        LogUtilsBridge.writeD(getLogTag(),"onAdDetailDismiss");
                    }
                });
    }

    private void bindDisLike(Activity activity, WindNativeAdData windNativeAdData) {
        windNativeAdData.setDislikeInteractionCallback(activity, new WindNativeAdData.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                LogUtilsBridge.writeD(getLogTag(), "onShow");
            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                LogUtilsBridge.writeD(getLogTag(), "sigmob原生广告负反馈选项 position="+i+" value="+s+" enforce="+b);
                // Choosing any dislike option closes the ad; the holder is null-checked because
                // this callback can fire independently of createView.
                doAdClose(mViewHolder == null ? null: mViewHolder.getContainerView());
            }

            @Override
            public void onCancel() {
                LogUtilsBridge.writeD(getLogTag(), "onCancel");
            }
        });
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        if (mWindNativeUnifiedAd != null) {
            HashMap<String, Object> options = new HashMap<>();
            options.put("AUCTION_PRICE", winAdData.getPrice());
            options.put("CURRENCY", "CNY");
            // When isLoadFail is true, the reason is timeout if the last load error was a timeout,
            // otherwise low price; when isLoadFail is false, the reason is return error.
            options.put("LOSS_REASON", (isLoadFail ? (mAdnLoadTimeout ? WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT.getCode() : WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode() ): WindAdBiddingLossReason.LOSS_REASON_RETURN_ERROR.getCode()));
            // The winning price and network id both come from winAdData, and the currency is fixed
            // to CNY.
            options.put("ADN_ID", SGInitAdapter.getADNID(winAdData));
            mWindNativeUnifiedAd.sendLossNotificationWithInfo(options);
            doBidFail();
            LogUtilsBridge.writeD(TAG, "SigMob原生广告竞价失败上报成功 "+options);
        } else {
            // Without a unified ad object no notification can be sent, so code 70017 is logged and
            // doBidFail is not called.
            requestErrorLogUpLoad(String.valueOf(70017),"竞价失败上报异常，mWindNativeUnifiedAd=null",getErrorTypeOther());
        }
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (mWindNativeUnifiedAd != null) {
            HashMap<String, Object> priceData = new HashMap<>();
            //媒体胜出，最终出价（分）
            priceData.put("AUCTION_PRICE", getPrice());
            //出价最高的未胜出广告源
            int secondPrice = BaseConfig.getSecondPrice(getPrice());
            priceData.put("HIGHEST_LOSS_PRICE", secondPrice);//分
            //货币单位，币种CNY
            priceData.put("CURRENCY", "CNY");
            mWindNativeUnifiedAd.setBidEcpm(secondPrice);
            mWindNativeUnifiedAd.sendWinNotificationWithInfo(priceData);
            // The bridge's success extra info is built from the same map that was sent to the SDK.
            doBidSuccess(SGInitAdapter.getBidExtraInfo(priceData));
            LogUtilsBridge.writeD(TAG, "SigMob原生广告竞价上报成功 = "+priceData);
        } else {
            // Without a unified ad object, code 70016 is logged and doBidSuccess is not called.
            requestErrorLogUpLoad(String.valueOf(70016),"竞价成功上报异常，mWindNativeUnifiedAd=null",getErrorTypeOther());
        }
    }

    @Override
    public void destroyAd() {
        if (mWindNativeUnifiedAd != null) {
            mWindNativeUnifiedAd.destroy();
            // Both references are cleared, so isUsable returns false and the price methods take
            // their null branches after destroy.
            mWindNativeUnifiedAd = null;
        }
        mWindNativeAdData = null;
    }

    @Override
    public int getEcpm() {
        if (mWindNativeUnifiedAd != null) {
            try {
                // A fresh non-empty SDK value replaces the cached one; otherwise the cached value
                // is parsed instead.
                String eCPM = mWindNativeUnifiedAd.getEcpm();
                if (!TextUtils.isEmpty(eCPM)) {
                    mEcpm = eCPM;
                }
                // BigDecimal parsing truncates toward zero, so "123.9" yields 123; a null or
                // non-numeric cached value throws and falls into the catch.
                return (new BigDecimal(mEcpm)).intValue();
            } catch (Exception e) {
                // Logs code 70035 with both the cached and raw values, then returns the bridge's
                // default price for parse failures.
                requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm="+mEcpm+"，ecpmRaw="+mWindNativeUnifiedAd.getEcpm() + " 异常信息="+e);
                return getExceptionBidDefaultPrice();
            }
        }
        // Reached only when no unified ad object exists, for example before loading or after
        // destroyAd; code 70043 is logged and the default price for a missing object is returned.
        requestErrorLogUpLoad(String.valueOf(70043),"价格获取异常，广告对象为空");
        return getAdObjIsNullBidDefaultPrice();
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public String getRawEcpm() {
        // Follows the same preference as getEcpm but without parsing: the fresh SDK string first,
        // then the cached one, or null when there is no ad object.
        if (mWindNativeUnifiedAd != null) {
            String eCPM = mWindNativeUnifiedAd.getEcpm();
            if (!TextUtils.isEmpty(eCPM)) {
                return eCPM;
            }
            return mEcpm;
        }
        return null;
    }

    @Override
    public String getParentAdId() {
        return "sigmob_native";
    }
}
