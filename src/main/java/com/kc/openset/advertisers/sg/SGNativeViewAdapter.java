/*
 * Adapts an ad SDK's self-rendered native ad to the BaseNativeViewBridge contract: toLoadAd builds
 * a request for one ad, and the load listener keeps the first returned ad data or reports a
 * failure. toShowAd then fills a ViewHolder supplied by the base class, binds either a video or an
 * image view, and wires the click, exposure and dislike callbacks to the bridge's do* methods. The
 * SDK ad object, the ad data, the timeout flag and the cached price string are fields shared by
 * loading, showing, price lookup and the bidding reports. destroyAd clears only the SDK object and
 * the ad data.
 */
package com.kc.openset.advertisers.sg;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kc.openset.ad.base.ViewHolderManager;
import com.kc.openset.ad.base.bridge.BaseNativeViewBridge;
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

public class SGNativeViewAdapter extends BaseNativeViewBridge {

    private static final String TAG = "SGNativeViewAdapter";
    private static final String ADVERTISERS = "sigmob";
    private static final String FRONT = "SG";
    /**
     * Created anew on each toLoadAd and set to null by destroyAd; getEcpm, getRawEcpm and the two
     * bid reports all check it for null first.
     */
    private WindNativeUnifiedAd mWindNativeUnifiedAd;
    /**
     * Filled from the first item of a non-empty load result, and assigned before the material-type
     * check, so a rejected ad still leaves it set.
     */
    private WindNativeAdData mWindNativeAdData;
    /**
     * Written only when a load error arrives; bidFail reads it to pick the timeout loss reason.
     */
    private boolean mTimeout;
    /**
     * Last non-empty price string the SDK returned; it is the fallback when a later SDK call
     * returns an empty string.
     */
    private String mEcpm;
    /**
     * Holder from the most recent show; the exposure, click and dislike callbacks read it to find
     * the container view they report.
     */
    private ViewHolderManager.ViewHolder mViewHolder;

    @Override
    public boolean isUsable() {
        // Usable only when ad data exists and the cache age is under the limit; with a cache start
        // of 1000 ms, a current time of 61000 ms and a limit of 60000 ms, 60000 < 60000 is false,
        // so the ad counts as expired.
        return mWindNativeAdData != null && SystemClock.elapsedRealtime() - getStartCacheTime() < getDefaultCacheTime();
    }

    @Override
    public void toLoadAd() {
        // The third request argument is null, and loadAd(1) asks the SDK for a single ad.
        WindNativeAdRequest adRequest = new WindNativeAdRequest(getPosId(), getUserId(), null);
        mWindNativeUnifiedAd = new WindNativeUnifiedAd(adRequest);
        // The listener is registered before loadAd, so the load result reaches doAdLoadSuccess or
        // doAdLoadFailed.
        setAdLoadListener(mWindNativeUnifiedAd);
        mWindNativeUnifiedAd.loadAd(1);
    }

    @Override
    public void toShowAd(Activity activity) {
        createView(activity);
    }

    private void createView(Activity activity) {
        // With no holder, nothing is bound and viewLoadToShow is never called.
        mViewHolder = getViewHolder(activity);
        if (mViewHolder == null) {
            return;
        }
        // Only types 1 and 2 get past onAdLoad, so anything other than 1 takes the image branch
        // here.
        int adPatternType = mWindNativeAdData.getAdPatternType();
        // 素材类型 1 为视频
        boolean isVideo = adPatternType == 1;

        String title = mWindNativeAdData.getTitle();
        String desc = mWindNativeAdData.getDesc();
        String act = mWindNativeAdData.getCTAText();
        Bitmap logo = mWindNativeAdData.getAdLogo();

        mViewHolder.setAct(act);
        ImageView iconView = mViewHolder.getIconView();
        if (iconView != null) {
            iconView.setImageBitmap(logo);
        }
        mViewHolder.setTitle(title);
        mViewHolder.setContent(desc);
        // The list holds the holder's single ad image view, and bindImageViews gets it with index
        // 0.
        List<ImageView> imgList = new ArrayList<>();
        imgList.add(mViewHolder.getAdImgView());
        ImageView imgView = mViewHolder.getAdImgView();
        ViewGroup videoView = mViewHolder.getVideoView();
        if (isVideo) {
            if (imgView != null) {
                imgView.setVisibility(View.GONE);
            }
            if (videoView != null) {
                videoView.setVisibility(View.VISIBLE);
            }
            // Video ads hide the image view and give the video container to the SDK; image ads do
            // the reverse.
            mWindNativeAdData.bindMediaView(videoView, null);
        } else {
            if (imgView != null) {
                imgView.setVisibility(View.VISIBLE);
            }
            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }
            mWindNativeAdData.bindImageViews(imgList, 0);
        }

        // 绑定交互事件
        List<View> clickViews = mViewHolder.getClickViews();
        // Only the call-to-action view goes in as a creative view, while the holder supplies the
        // ordinary click views.
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(mViewHolder.getAct());
        mViewHolder.setAppInfoVisibility(false);
        // Interaction and dislike callbacks are bound before viewLoadToShow hands the container to
        // the base class.
        bindViewAndListener(mWindNativeAdData, mViewHolder, clickViews, creativeViews);
        bindDisLike(activity, mWindNativeAdData);
        viewLoadToShow(mViewHolder.getContainerView());
    }

    /**
     * 构建观察者,并注册到发布者中
     */
    private void setAdLoadListener(WindNativeUnifiedAd windNativeUnifiedAd) {
        windNativeUnifiedAd.setNativeAdLoadListener(new WindNativeUnifiedAd.WindNativeAdLoadListener() {
            @Override
            public void onAdError(WindAdError windAdError, String s) {
                int errorCode = windAdError.getErrorCode();
                // The flag is kept so that a later bidFail with isLoadFail set can report a
                // timeout instead of a low price.
                mTimeout = SGInitAdapter.isTimeout(errorCode);
                doAdLoadFailed(String.valueOf(errorCode), windAdError.getMessage());
            }

            @Override
            public void onAdLoad(List<WindNativeAdData> list, String s) {
                // A success callback with a null or empty list is treated as a load failure with a
                // fixed error code.
                if (list == null || list.isEmpty()) {
                    doAdLoadFailed(String.valueOf(70020), "sigmob原生广告加载成功，但是返回对象为空");
                    return;
                }
                mWindNativeAdData = list.get(0);
                int adPatternType = mWindNativeAdData.getAdPatternType();
                // Types 0 and 3 are rejected; a returned type of 3 fails with a message that ends
                // with that value.
                if (adPatternType == 0 || adPatternType == 3) {
                    // 素材类型 0 和 3 不支持
                    doAdLoadFailed(String.valueOf(70025), "sigmob自渲染广告加载成功，但是返回的广告素材类型不是当前适配支持的广告类型，目前支持的广告类型有\"NativeAdPatternType.NATIVE_BIG_IMAGE_AD=2、NativeAdPatternType.NATIVE_VIDEO_AD=1，当前返回的广告素材类型是\"" + adPatternType + "\"");
                    return;
                }
                doAdLoadSuccess();
            }
        });
    }

    private void bindViewAndListener(WindNativeAdData windNativeAdData,
                                     ViewHolderManager.ViewHolder viewHolder,
                                     List<View> clickViews,
                                     List<View> creativeViews) {
        // The container, the click views, the creative views and the close view are bound in one
        // call; SDK errors map to doAdShowFail, exposure to doAdImp and clicks to doAdClick.
        windNativeAdData.bindViewForInteraction(viewHolder.getContainerView(), clickViews, creativeViews, viewHolder.getCloseView(), new NativeADEventListener() {
            @Override
            public void onAdError(WindAdError error) {
                String errorCode = String.valueOf(error.getErrorCode());
                doAdShowFail(errorCode, error.getMessage());
            }

            @Override
            public void onAdExposed() {
                // The reported view stays null when the mViewHolder field is null.
                View expressView = null;
                if (mViewHolder != null) {
                    expressView = viewHolder.getContainerView();
                }
                doAdImp(expressView);
            }

            @Override
            public void onAdClicked() {
                View expressView = null;
                if (mViewHolder != null) {
                    expressView = viewHolder.getContainerView();
                }
                doAdClick(expressView);
            }

            @Override
            public void onAdDetailShow() {
                LogUtilsBridge.writeD(getLogTag(), "onAdDetailShow");
            }

            @Override
            public void onAdDetailDismiss() {
                LogUtilsBridge.writeD(getLogTag(), "onAdDetailDismiss");
            }
        });
    }

    private void bindDisLike(Activity context, WindNativeAdData windNativeAdData) {
        // Picking a dislike option closes the ad through doAdClose; showing or cancelling the
        // dialog is only logged.
        windNativeAdData.setDislikeInteractionCallback(context, new WindNativeAdData.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean isValid) {
                LogUtilsBridge.writeD(getLogTag(), "sigmob原生广告负反馈选项 position=" + position + " value=" + value + " enforce=" + isValid);
                View expressView = null;
                if (mViewHolder != null) {
                    expressView = mViewHolder.getContainerView();
                }
                doAdClose(expressView);
            }

            @Override
            public void onShow() {
                LogUtilsBridge.writeD(getLogTag(), "onShow");
            }

            @Override
            public void onCancel() {
                LogUtilsBridge.writeD(getLogTag(), "onCancel");
            }
        });
    }

    @Override
    public void destroyAd() {
        // mEcpm and mTimeout are left as they are, so they carry over into any later calls.
        if (mWindNativeUnifiedAd != null) {
            mWindNativeUnifiedAd.destroy();
            mWindNativeUnifiedAd = null;
        }
        mWindNativeAdData = null;
    }

    @Override
    public int getEcpm() {
        // The SDK string is parsed with BigDecimal and cut to an int, so "12.8" gives 12. If the
        // SDK and the cache are both empty, mEcpm is null, the constructor throws, and the catch
        // returns the exception default price; text such as "abc" takes the same path.
        if (mWindNativeUnifiedAd != null) {
            try {
                String ecpm = mWindNativeUnifiedAd.getEcpm();
                if (!TextUtils.isEmpty(ecpm)) {
                    mEcpm = ecpm;
                }
                return new BigDecimal(mEcpm).intValue();
            } catch (Exception e) {
                // The log reads getEcpm again so it shows the raw SDK value beside the cached one.
                requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + mEcpm + "，ecpmRaw=" + mWindNativeUnifiedAd.getEcpm() + " 异常信息=" + e);
                return getExceptionBidDefaultPrice();
            }
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public void bidSuccess(LossAdData info) {
        if (mWindNativeUnifiedAd != null) {
            // The win report sends this bidder's price, the second price from BaseConfig and the
            // currency. The second price is also set as the bid eCPM before the win notice, and
            // doBidSuccess is called afterwards.
            HashMap<String, Object> windAdExtra = new HashMap<>();
            windAdExtra.put("AUCTION_PRICE", getPrice());// 返回给三方的最高出价
            int secondPrice = BaseConfig.getSecondPrice(getPrice());
            windAdExtra.put("HIGHEST_LOSS_PRICE", secondPrice);// 返回竞胜方出价，即出价第二高的出价
            windAdExtra.put("CURRENCY", "CNY");// 货币类型,例如：人民币：CNY，美元：USD
            mWindNativeUnifiedAd.setBidEcpm(secondPrice);
            mWindNativeUnifiedAd.sendWinNotificationWithInfo(windAdExtra);
            doBidSuccess(SGInitAdapter.getBidExtraInfo(windAdExtra));
            LogUtilsBridge.writeD(TAG, "SigMob原生广告竞价上报成功 = " + windAdExtra);
        } else {
            requestErrorLogUpLoad(String.valueOf(70016), "竞价成功上报异常，mWindNativeUnifiedAd=null", getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData info, boolean isLoadFail) {
        if (mWindNativeUnifiedAd != null) {
            HashMap<String, Object> windAdExtra = new HashMap<>();
            windAdExtra.put("AUCTION_PRICE", info.getPrice());
            windAdExtra.put("CURRENCY", "CNY");
            int code;
            // isLoadFail true gives the timeout code if the last load error was a timeout and the
            // low-price code otherwise; false gives the return-error code.
            if (isLoadFail) {
                if (mTimeout) {
                    code = WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT.getCode();
                } else {
                    code = WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode();
                }
            } else {
                code = WindAdBiddingLossReason.LOSS_REASON_RETURN_ERROR.getCode();
            }
            windAdExtra.put("LOSS_REASON", code);// 失败原因码
            windAdExtra.put("ADN_ID", SGInitAdapter.getADNID(info));
            mWindNativeUnifiedAd.sendLossNotificationWithInfo(windAdExtra);
            doBidFail(SGInitAdapter.getBidExtraInfo(windAdExtra));
            LogUtilsBridge.writeD(TAG, "SigMob原生广告竞价失败上报成功 " + windAdExtra);
        } else {
            requestErrorLogUpLoad(String.valueOf(70017), "竞价失败上报异常，mWindNativeUnifiedAd=null", getErrorTypeOther());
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
    public String getParentAdId() {
        return "sigmob_native_view";
    }

    @Override
    public String getRawEcpm() {
        // Prefers the SDK's current string and falls back to the cached mEcpm; returns null when
        // there is no ad object.
        if (mWindNativeUnifiedAd != null) {
            String ecpm = mWindNativeUnifiedAd.getEcpm();
            return TextUtils.isEmpty(ecpm)? mEcpm : ecpm;
        } else {
            return null;
        }
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public boolean isInitBeforeLoad() {
        return false;
    }
}
