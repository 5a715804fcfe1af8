/*
 * Loads one Tanx feed ad and renders it as a self-drawn banner for the base banner bridge.
 * toLoadAd creates a request loader and requests a single ad. The request listener checks the ad,
 * its bid info and its creative item before it reports a load success, and keeps the ad in a field
 * that later calls read. toShowAd builds the view from that creative, chooses video or image,
 * binds the clickable and close views and passes the TanxAdView wrapper to the base class. The bid
 * reporting, price and cache checks read the same two fields that destroyAd releases, and toShowAd
 * dereferences the ad without a null check, so it needs a successful load first.
 */
package com.kc.openset.advertisers.tanx;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoAdListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxVideoView;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.kc.openset.ad.base.bridge.BaseBannerBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.ImgLoadUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.util.LoadDrawableListener;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TxBannerAdapter extends BaseBannerBridge {

    /**
     * Advertiser key returned by getAdvertisers.
     */
    private static final String ADVERTISERS = "tanx";
    private static final String TAG = "TxNativeViewAdapter";
    /**
     * Prefix returned by getAdFront.
     */
    private static final String FRONT = "TX";
    /**
     * Weak reference to the TanxAdView built in createNativeAd; the show, click and close
     * callbacks read it and pass null when it is unset or already collected.
     */
    private WeakReference<View> mWeakReferenceContainer;
    /**
     * The one ad taken from the request result; it is assigned before the load checks run, and
     * destroyAd clears it.
     */
    private ITanxFeedAd mITanxFeedAd;
    /**
     * Kept after loading because isUsable and both bid reports require it to be non-null.
     */
    private ITanxRequestLoader mITanxRequestLoader;
    /**
     * Only set for video ad types; held so that destroyAd can release the player view.
     */
    private ITanxVideoView mITanxVideoView;

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void toLoadAd() {
        mITanxRequestLoader = TanxCoreSdk.getSDKManager().createRequestLoader(getActivity());
        // Requests exactly one ad, which is why the success callback reads only the first list
        // element; the feedback dialog is turned off.
        TanxAdSlot adSlot = new TanxAdSlot.Builder()
                .adCount(1)
                .pid(getPosId())
                .setFeedBackDialog(false)
                .build();
        loadAndSetAdLoadListener(mITanxRequestLoader, adSlot);
    }

    @Override
    public void toShowAd(Activity activity) {
        createNativeAd(activity);
    }

    @Override
    public String getParentAdId() {
        // Uses the SDK request id when an ad exists; if reading it throws, the exception text is
        // appended to the fixed prefix; with no ad the bare prefix is returned.
        if (mITanxFeedAd != null) {
            try {
                return mITanxFeedAd.getRequestId();
            } catch (Exception e) {
                return "tx_native_view" + e;
            }
        }
        return "tx_native_view";
    }

    @Override
    public boolean isUsable() {
        // 如果广告不为空，且缓存时间没有超过定义的缓存时间
        return mITanxRequestLoader != null && mITanxFeedAd != null && (SystemClock.elapsedRealtime() - getStartCacheTime() < getDefaultCacheTime());
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        // A failed load left no ad to report a loss for, so nothing is sent.
        if (isLoadFail) {
            return;
        }
        if (mITanxFeedAd != null && mITanxRequestLoader != null) {
            // The loss report records this ad's own price together with the winner's price from
            // winAdData. biddingResult takes a list, so the ad is wrapped in a one-element list.
            // Its callback only logs, and doBidFail runs at once without waiting for it.
            TanxBiddingInfo tanxBiddingInfo = mITanxFeedAd.getBiddingInfo();
            tanxBiddingInfo.setBidResult(false);
            tanxBiddingInfo.setWinPrice(winAdData.getPrice()); // 设置竞胜方出价信息,设置竞胜方的出价
            tanxBiddingInfo.setAdPrice(getPrice());
            mITanxFeedAd.setBiddingResult(tanxBiddingInfo);
            ArrayList<ITanxFeedAd> bidLossTanx = new ArrayList<>();
            bidLossTanx.add(mITanxFeedAd);
            LogUtilsBridge.writeD(getLogTag(), "阿里妈妈信息流自渲染广告发起竞败上报");
            mITanxRequestLoader.biddingResult(bidLossTanx, result ->
                    LogUtilsBridge.writeD(getLogTag(), "阿里妈妈信息流自渲染广告竞败上报回调")
            );
            doBidFail(TXInitAdapter.getBidExtraInfo(tanxBiddingInfo));
        } else {
            // If either field is null, only error 70017 is uploaded with both values, and
            // doBidFail is not called.
            String msg = " mITanxFeedAd=" + mITanxFeedAd + "," +
                    "mITanxRequestLoader=" + mITanxRequestLoader;
            requestErrorLogUpLoad(
                    String.valueOf(70017),
                    msg,
                    getErrorTypeOther()
            );
        }
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (mITanxFeedAd != null && mITanxRequestLoader != null) {
            // On a win, getPrice fills both the win price and the ad price, because this ad is the
            // winner.
            TanxBiddingInfo tanxBiddingInfo = mITanxFeedAd.getBiddingInfo();
            tanxBiddingInfo.setBidResult(true);
            tanxBiddingInfo.setWinPrice(getPrice());    // 设置竞胜方出价信息,设置竞胜方的出价
            tanxBiddingInfo.setAdPrice(getPrice());
            mITanxFeedAd.setBiddingResult(tanxBiddingInfo);
            ArrayList<ITanxFeedAd> bidWinTanx = new ArrayList<>();
            bidWinTanx.add(mITanxFeedAd);
            LogUtilsBridge.writeD(getLogTag(), "阿里妈妈信息流自渲染广告发起竞胜上报");
            mITanxRequestLoader.biddingResult(bidWinTanx, result ->
                    LogUtilsBridge.writeD(getLogTag(), "阿里妈妈信息流自渲染广告竞胜上报回调")
            );
            doBidSuccess(TXInitAdapter.getBidExtraInfo(tanxBiddingInfo));
        } else {
            // Same missing-field path as the loss report, but with code 70016 and without
            // doBidSuccess.
            String msg = " mITanxFeedAd=" + mITanxFeedAd + "," +
                    "mITanxRequestLoader=" + mITanxRequestLoader;
            requestErrorLogUpLoad(
                    String.valueOf(70016),
                    msg,
                    getErrorTypeOther()
            );
        }
    }

    @Override
    public void destroyAd() {
        // The ad is destroyed and nulled first, then the loader, then any video view, so isUsable
        // reports false after this call.
        if (mITanxFeedAd != null) {
            mITanxFeedAd.destroy();
            mITanxFeedAd = null;
        }
        mITanxRequestLoader = null;
        if (mITanxVideoView != null) {
            mITanxVideoView.destroy();
            mITanxVideoView = null;
        }
    }

    @Override
    public int getEcpm() {
        // The SDK bid price is a long and is narrowed through BigDecimal.intValue, which keeps
        // only the low 32 bits when the value is too large. If getBidInfo or the read throws,
        // error 70035 is uploaded with the price read so far (still 0 if the read itself failed),
        // and the exception default price is returned.
        if (mITanxFeedAd != null) {
            long ecpm = 0;
            try {
                ecpm = mITanxFeedAd.getBidInfo().getBidPrice();
                return new BigDecimal(ecpm).intValue();
            } catch (Exception e) {
                requestErrorLogUpLoad(
                        String.valueOf(70035),
                        "价格返回异常，原始价格 ecpm=" + ecpm + " 异常信息=" + e
                );
                return getExceptionBidDefaultPrice();
            }
        } else {
            // With no ad object, error 70043 is uploaded and the null-object default price is
            // returned.
            requestErrorLogUpLoad(
                    String.valueOf(70043),
                    "价格获取异常，广告对象为空"
            );
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public String getRawEcpm() {
        // Returns the unconverted bid price as text, or null without an ad; unlike getEcpm this
        // read has no exception guard.
        if (mITanxFeedAd != null) {
            return String.valueOf(mITanxFeedAd.getBidInfo().getBidPrice());
        }
        return null;
    }

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }

    private void createNativeAd(Activity activity) {
        //通过inflate方式创建布局
        View rootview = LayoutInflater.from(getContext()).inflate(R.layout.oset_tanx_banner, null);
        ImageView ivClose = rootview.findViewById(R.id.iv_tanx_banner_close);
        ImageView ivImage = rootview.findViewById(R.id.iv_tanx_banner_img);
        FrameLayout flVideo = rootview.findViewById(R.id.fl_tanx_banner_video);
        ImageView ivTanxLogo = rootview.findViewById(R.id.iv_tanx_banner_logo_tanx);
        TextView tvContent = rootview.findViewById(R.id.tv_tanx_banner_content);
        TextView tvTitle = rootview.findViewById(R.id.tv_tanx_banner_title);
        Button btnAct = rootview.findViewById(R.id.btn_tanx_banner_act);
        TextView tvAdvName = rootview.findViewById(R.id.tv_tanx_banner_logo_tanx);
        //最外层使用TanxAdView包装
        TanxAdView container = new TanxAdView(activity);
        container.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        container.addView(rootview);
        mWeakReferenceContainer = new WeakReference<>(container);
        // The load checks ensured that bid info and creative item were non-null, so these reads
        // depend on toShowAd following a successful load.
        CreativeItem creativeItem = mITanxFeedAd.getBidInfo().getCreativeItem();
        String title = creativeItem.getTitle();
        String desc = creativeItem.getDescription();
        String advName = creativeItem.getAdvName();
        creativeItem.getImgSm();
        String imgUrl = creativeItem.getImageUrl();
        String avdLogo = creativeItem.getAdvLogo();
        String actionText = creativeItem.getActionText();
        int adType = mITanxFeedAd.getAdType();
        //是否是视频（广告类型 11 或 13）
        boolean isVideoAd = adType == 11 ||
                adType == 13;
        // With no description, the title moves into the content view and the title view is
        // blanked; for example, title "A" with desc "" gives tvTitle "" and tvContent "A".
        if (TextUtils.isEmpty(desc)) {
            tvTitle.setText("");
            tvContent.setText(title);
        } else {
            tvTitle.setText(title);
            tvContent.setText(desc);
        }
        // An empty action text falls back to a default label, so the button never shows blank.
        if (TextUtils.isEmpty(actionText)) {
            actionText = "查看详情";
        }
        btnAct.setText(actionText);
        //设置自定义logo
        ImgLoadUtilsBridge.getBitmapGlide(getContext(), avdLogo, new LoadDrawableListener() {
            @Override
            public void onFail() {
                LogUtilsBridge.writeD(TAG, "广告曝光异常，logo加载失败");
            }

            @Override
            public void onSuccess(Drawable resource) {
                ivTanxLogo.setImageDrawable(resource);
            }
        });
        // The advertiser name view is hidden instead of left empty when the creative has no name.
        if (!TextUtils.isEmpty(advName)) {
            tvAdvName.setText(advName);
        } else {
            tvAdvName.setVisibility(View.GONE);
        }
        // For video types the image view is hidden and the SDK video view fills the frame; the
        // field keeps it so that destroyAd can release it.
        if (isVideoAd) {
            ivImage.setVisibility(View.GONE);
            mITanxVideoView = mITanxFeedAd.getITanxVideoView(activity);
            View videoAdView = getVideoViewAndSetListener(mITanxVideoView);
            flVideo.addView(videoAdView);
        } else {
            flVideo.setVisibility(View.GONE);
            // An empty image URL skips loading and reports no failure. A Glide failure reports
            // show failure 70031. The load is asynchronous and can finish after bannerLoadToShow
            // has run.
            if (!TextUtils.isEmpty(imgUrl)) {
                ImgLoadUtilsBridge.getBitmapGlide(getContext(), imgUrl, getBannerImgRadius(), new LoadDrawableListener() {
                    @Override
                    public void onFail() {
                        doAdShowFail(String.valueOf(70031),
                                "阿里妈妈自渲染banner广告曝光失败，Glide图片加载失败");
                        LogUtilsBridge.writeD(TAG, "广告曝光失败，图片加载失败");
                    }

                    @Override
                    public void onSuccess(Drawable resource) {
                        ivImage.setImageDrawable(resource);
                    }
                });
            }
        }
        //设置可点击View列表
        List<View> interactionViews = new ArrayList<>();
        // All seven views are registered as clickable, including whichever of the image and video
        // views was hidden.
        interactionViews.add(ivImage);
        interactionViews.add(flVideo);
        interactionViews.add(ivTanxLogo);
        interactionViews.add(tvContent);
        interactionViews.add(tvTitle);
        interactionViews.add(btnAct);
        interactionViews.add(tvAdvName);
        //绑定点击事件监听器
        setAdPlayEventListener(container, (ArrayList<View>) interactionViews, ivClose);
        // The container goes to the base class only after the views are bound, so the SDK
        // callbacks are already in place.
        bannerLoadToShow(container);
    }

    /**
     * 获取视频View，并设置监听器
     */
    private View getVideoViewAndSetListener(ITanxVideoView itanxVideoView) {
        // Both the loading error and the player error report a show failure with the SDK code and
        // message; every other video event is only logged, and null is returned for both custom
        // icons.
        return itanxVideoView.getVideoAdView(new ITanxFeedVideoAdListener() {

            @Override
            public void onVideoLoad(ITanxFeedAd iTanxFeedAd) {
                LogUtilsBridge.writeD(getLogTag(), "onVideoLoad");
            }

            @Override
            public void onError(TanxError tanxError) {
                doAdShowFail(String.valueOf(tanxError.getCode()), tanxError.getMessage());
            }

            @Override
            public void onVideoAdStartPlay(ITanxFeedAd videoAd) {
                LogUtilsBridge.writeD(getLogTag(), "onVideoAdStartPlay");
            }

            @Override
            public void onVideoAdPaused(ITanxFeedAd videoAd) {
                LogUtilsBridge.writeD(getLogTag(), "onVideoAdPaused");
            }

            @Override
            public void onVideoComplete() {
                LogUtilsBridge.writeD(getLogTag(), "onVideoComplete");
            }

            @Override
            public void onVideoError(TanxPlayerError tanxError) {
                doAdShowFail(String.valueOf(tanxError.getCode()), tanxError.getMessage());
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                LogUtilsBridge.writeD(getLogTag(), "onProgressUpdate + ");
            }

            @Override
            public View onCustomLoadingIcon() {
                return null;
            }

            @Override
            public View onCustomPlayIcon() {
                return null;
            }
        });
    }

    /**
     * 广告加载，并设置广告加载监听器
     */
    private void loadAndSetAdLoadListener(ITanxRequestLoader iTanxRequestLoader, TanxAdSlot adSlot) {
        iTanxRequestLoader.request(adSlot, new ITanxRequestLoader.ITanxRequestListener<ITanxFeedAd>() {

            @Override
            public void onSuccess(List<ITanxFeedAd> list) {
                // Each check tests one more level (list, ad, bid info, creative item) and fails
                // with code 70020, so success means createNativeAd and getEcpm can read them.
                if (list == null || list.isEmpty()) {
                    doAdLoadFailed(String.valueOf(70020),
                            "阿里妈妈信息流自渲染广告加载成功，但是返回对象为空。list=" + list);
                    return;
                }
                //这里是单条请求，默认取第一个广告就行
                mITanxFeedAd = list.get(0);
                if (mITanxFeedAd == null) {
                    doAdLoadFailed(String.valueOf(70020),
                            "阿里妈妈信息流自渲染广告加载成功，但是返回对象为空。iTanxFeedAd=" + mITanxFeedAd);
                    return;
                }
                if (mITanxFeedAd.getBidInfo() == null) {
                    doAdLoadFailed(String.valueOf(70020),
                            "阿里妈妈信息流自渲染广告加载成功，但是返回对象为空。BidInfo=" + mITanxFeedAd.getBidInfo());
                    return;
                }
                if (mITanxFeedAd.getBidInfo().getCreativeItem() == null) {
                    doAdLoadFailed(String.valueOf(70020),
                            "阿里妈妈信息流自渲染广告加载成功，但是返回对象为空。CreativeItem=" + mITanxFeedAd.getBidInfo().getCreativeItem());
                    return;
                }
                doAdLoadSuccess();
            }

            @Override
            public void onError(TanxError tanxError) {
                // SDK request errors pass their own code and message straight to doAdLoadFailed.
                doAdLoadFailed(
                        String.valueOf(tanxError.getCode()),
                        tanxError.getMessage()
                );
            }

            @Override
            public void onTimeOut() {
                // A timeout reports load failure with code 70038.
                doAdLoadFailed(String.valueOf(70038),
                        "阿里妈妈信息流自渲染广告请求超时");
            }
        });
    }

    /**
     * 绑定广告view，并设置监听器
     */
    private void setAdPlayEventListener(TanxAdView container, ArrayList<View> interactionViews, ImageView closeView) {
        // All three interaction callbacks resolve the container through the weak reference, so a
        // collected view reaches the base class as null; a dislike is only logged.
        mITanxFeedAd.bindFeedAdView(container, interactionViews, closeView,
                new ITanxFeedInteractionListener() {

                    @Override
                    public void onAdShow(ITanxFeedAd adSpace) {
                        doAdImp(mWeakReferenceContainer == null ? null : mWeakReferenceContainer.get());
                    }

                    @Override
                    public void onAdDislike() {
                        LogUtilsBridge.writeD(getLogTag(), "onAdDislike");
                    }

                    @Override
                    public void onAdClicked(TanxAdView adView, ITanxFeedAd adSpace) {
                        doAdClick(mWeakReferenceContainer == null ? null : mWeakReferenceContainer.get());
                    }

                    @Override
                    public void onAdClose() {
                        doAdClose(mWeakReferenceContainer == null ? null : mWeakReferenceContainer.get());
                    }
                }
        );
    }

}
