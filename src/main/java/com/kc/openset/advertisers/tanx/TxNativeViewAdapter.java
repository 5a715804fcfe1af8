/*
 * Adapts one Tanx self-rendered feed ad to the base native-view bridge. toLoadAd creates a request
 * loader and asks for a single ad. The success callback keeps that ad and reports load success
 * only when the ad, its bid info and its creative item are all present. toShowAd must come after
 * that success, because rendering reads the stored ad and its creative without null checks.
 * Rendering fills a view holder, binds the SDK interaction events to the base-class report calls,
 * and bidding outcomes are sent back through the same loader before destroyAd releases everything.
 */
package com.kc.openset.advertisers.tanx;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import com.kc.openset.ad.base.ViewHolderManager;
import com.kc.openset.ad.base.bridge.BaseNativeViewBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.ImgLoadUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.util.LoadDrawableListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 自渲染信息流
 */
public class TxNativeViewAdapter extends BaseNativeViewBridge {

    private static final String ADVERTISERS = "tanx";
    private static final String FRONT = "TX";
    private static final String TAG = "TxNativeViewAdapter";
    /**
     * The single feed ad kept from a successful request; rendering, bidding, price and id methods
     * all read it, and destroyAd clears it.
     */
    private ITanxFeedAd mITanxFeedAd;
    /**
     * Created anew in toLoadAd and needed together with the ad for bidding reports and for
     * isUsable.
     */
    private ITanxRequestLoader mITanxRequestLoader;
    /**
     * Obtained at show time; callbacks re-check it for null because destroyAd may clear it before
     * asynchronous image loads or SDK events arrive.
     */
    private ViewHolderManager.ViewHolder mViewHolder;
    /**
     * Set only for video ads and kept so destroyAd can release the player view.
     */
    private ITanxVideoView mITanxVideoView;

    /**
     * Wraps the holder's container in a TanxAdView, fills text and images from the creative,
     * chooses the video or image path, then binds SDK events and passes the container to
     * viewLoadToShow.
     */
    private void createNativeAd(final Activity activity) {

        mViewHolder = getViewHolder(activity);
        // Without a view holder the method returns before building or binding anything.
        if (mViewHolder == null) {
            return;
        }
        // The SDK view wraps the holder's container and is later passed to bindFeedAdView, so SDK
        // show and click events are tied to this outer view.
        TanxAdView adView = new TanxAdView(activity);

        adView.setLayoutParams(new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        adView.addView(mViewHolder.getContainerView());

        mViewHolder.setContentView(adView);
        // Not null-checked here because the load callback rejects ads that lack bid info or a
        // creative item.
        CreativeItem creativeItem = mITanxFeedAd.getBidInfo().getCreativeItem();
        String title = creativeItem.getTitle();
        String desc = creativeItem.getDescription();
        String advName = creativeItem.getAdvName();
        String imgSm = creativeItem.getImgSm();
        String imageUrl = creativeItem.getImageUrl();
        String advLogo = creativeItem.getAdvLogo();
        String actionText = creativeItem.getActionText();
        int adType = mITanxFeedAd.getAdType();
        // 广告类型 11 和 13 为视频广告
        boolean isVideo = adType == 11 || adType == 13;

        mViewHolder.setAppInfoVisibility(false);
        mViewHolder.setTitle(title);
        mViewHolder.setContent(desc);
        // A null or empty action text falls back to the fixed label.
        if (!TextUtils.isEmpty(actionText)) {
            mViewHolder.setAct(actionText);
        } else {
            mViewHolder.setAct("查看详情");
        }
        // Logo and icon load asynchronously and their failures are only logged; unlike the main
        // image below, they never report a show failure.
        ImgLoadUtilsBridge.getBitmapGlide(getContext(), advLogo, new LoadDrawableListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                ImageView adSourceImg = mViewHolder == null ? null : mViewHolder.getAdSourceImg();
                if (adSourceImg != null) {
                    adSourceImg.setImageDrawable(drawable);
                }
            }

            @Override
            public void onFail() {
                LogUtilsBridge.writeD(TAG, "广告曝光异常，logo加载失败");
            }
        });
        mViewHolder.setSource(advName);
        ImgLoadUtilsBridge.getBitmapGlide(getContext(), imgSm, new LoadDrawableListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                ImageView iconView = mViewHolder == null ? null : mViewHolder.getIconView();
                if (iconView != null) {
                    iconView.setImageDrawable(drawable);
                }
            }

            @Override
            public void onFail() {
                LogUtilsBridge.writeD(TAG, "广告图标加载失败");
            }
        });

        // The holder's video container is filled for video ads and hidden for image ads.
        ViewGroup adView_ = mViewHolder.getVideoView();
        if (isVideo) {
            mViewHolder.hideAdImg();
            mITanxVideoView = mITanxFeedAd.getITanxVideoView(activity);
            View videoAdView = getVideoViewAndSetListener(mITanxVideoView);
            // If the holder has no video container, the video view is still created but never
            // attached.
            if (adView_ != null) {
                adView_.addView(videoAdView);
            }
        } else {
            if (adView_ != null) {
                adView_.setVisibility(View.GONE);
            }
            // An empty image URL leaves the image view as it is and reports nothing.
            if (!TextUtils.isEmpty(imageUrl)) {
                ImgLoadUtilsBridge.getBitmapGlide(getContext(), imageUrl, new LoadDrawableListener() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        ImageView adImgView = mViewHolder == null ? null : mViewHolder.getAdImgView();
                        if (adImgView != null) {
                            adImgView.setImageDrawable(drawable);
                        }
                    }

                    @Override
                    public void onFail() {
                        // Failure of the main image reports a show failure with code 70031.
                        doAdShowFail(String.valueOf(70031), "阿里妈妈自渲染广告曝光失败，Glide图片加载失败");
                        LogUtilsBridge.writeD(TAG, "广告曝光失败，图片加载失败");
                    }
                });
            }
        }
        ViewGroup viewGroup = (ViewGroup) mViewHolder.getContainerView();
        // Binding happens after all content is set, and the container is handed to the base class
        // last.
        setAdPlayEventListener(adView);
        viewLoadToShow(viewGroup);
    }

    /**
     * Only load errors and player errors report a show failure; the other playback events are only
     * logged. Returning null from the two custom icon methods leaves the SDK's own loading and
     * play icons in place.
     */
    private View getVideoViewAndSetListener(ITanxVideoView iTanxVideoView) {
        return iTanxVideoView.getVideoAdView(new ITanxFeedVideoAdListener() {

            @Override
            public void onVideoLoad(ITanxFeedAd iTanxFeedAd) {
                LogUtilsBridge.writeD(getLogTag(), "onVideoLoad");
            }

            @Override
            public void onError(TanxError tanxError) {
                doAdShowFail(String.valueOf(tanxError.getCode()), tanxError.getMessage());
            }

            @Override
            public void onVideoError(TanxPlayerError tanxPlayerError) {
                doAdShowFail(String.valueOf(tanxPlayerError.getCode()), tanxPlayerError.getMessage());
            }

            @Override
            public void onVideoAdStartPlay(ITanxFeedAd iTanxFeedAd) {
                LogUtilsBridge.writeD(getLogTag(), "onVideoAdStartPlay");
            }

            @Override
            public void onVideoAdPaused(ITanxFeedAd iTanxFeedAd) {
                LogUtilsBridge.writeD(getLogTag(), "onVideoAdPaused");
            }

            @Override
            public void onProgressUpdate(long l, long l1) {
                LogUtilsBridge.writeD(getLogTag(), "onProgressUpdate + ");
            }

            @Override
            public void onVideoComplete() {
                LogUtilsBridge.writeD(getLogTag(), "onVideoComplete");
            }

            @Override
            public View onCustomLoadingIcon() {
                // 自定义加载动画的view，不需要时返回null
                return null;
            }

            @Override
            public View onCustomPlayIcon() {
                // 自定义暂停后view，不需要时返回null
                return null;
            }
        });
    }

    /**
     * Only the first list element is used, matching the one-ad slot. Each missing piece, whether
     * an empty list, a null ad, null bid info or a null creative, reports code 70020 with that
     * value in the message. Note that mITanxFeedAd is assigned before the checks, so a rejected ad
     * can stay in the field.
     */
    private void loadAndSetAdLoadListener(ITanxRequestLoader iTanxRequestLoader,
                                          TanxAdSlot iTanxAdSlot) {
        iTanxRequestLoader.request(iTanxAdSlot, new ITanxRequestLoader.ITanxRequestListener<ITanxFeedAd>() {
            @Override
            public void onSuccess(List<ITanxFeedAd> list) {
                if (list != null && !list.isEmpty()) {
                    mITanxFeedAd = list.get(0);
                    if (mITanxFeedAd == null) {
                        doAdLoadFailed(String.valueOf(70020), "阿里妈妈信息流自渲染广告加载成功，但是返回对象为空。" +
                            "iTanxFeedAd=" + mITanxFeedAd);
                        return;
                    }
                    if (mITanxFeedAd.getBidInfo() == null) {
                        doAdLoadFailed(String.valueOf(70020), "阿里妈妈信息流自渲染广告加载成功，但是返回对象为空。" +
                            "BidInfo=" + mITanxFeedAd.getBidInfo());
                        return;
                    }
                    if (mITanxFeedAd.getBidInfo().getCreativeItem() == null) {
                        doAdLoadFailed(String.valueOf(70020), "阿里妈妈信息流自渲染广告加载成功，但是返回对象为空。" +
                            "CreativeItem=" + mITanxFeedAd.getBidInfo().getCreativeItem());
                        return;
                    }
                    doAdLoadSuccess();
                } else {
                    doAdLoadFailed(String.valueOf(70020), "阿里妈妈信息流自渲染广告加载成功，但是返回对象为空。" +
                        "list=" + list);
                }
            }

            @Override
            public void onError(TanxError tanxError) {
                doAdLoadFailed(String.valueOf(tanxError.getCode()), tanxError.getMessage());
            }

            @Override
            public void onTimeOut() {
                // A timeout reports code 70038.
                doAdLoadFailed(String.valueOf(70038), "阿里妈妈信息流自渲染广告请求超时");
            }
        });
    }

    /**
     * Maps SDK show, click and close events to the base-class impression, click and close reports;
     * dislike is only logged. The container passed on is null once the holder has been destroyed.
     */
    private void setAdPlayEventListener(TanxAdView adView) {
        mITanxFeedAd.bindFeedAdView(adView, mViewHolder.getClickViews(), mViewHolder.getCloseView(), new ITanxFeedInteractionListener() {
            @Override
            public void onAdShow(ITanxFeedAd iTanxFeedAd) {
                doAdImp(mViewHolder == null ? null : mViewHolder.getContainerView());
            }

            @Override
            public void onAdClicked(TanxAdView tanxAdView, ITanxFeedAd iTanxFeedAd) {
                doAdClick(mViewHolder == null ? null : mViewHolder.getContainerView());
            }

            @Override
            public void onAdDislike() {
                LogUtilsBridge.writeD(getLogTag(), "onAdDislike");
            }

            @Override
            public void onAdClose() {
                doAdClose(mViewHolder == null ? null : mViewHolder.getContainerView());
            }
        });
    }

    /**
     * A loss caused by a failed load reports nothing. Otherwise the bidding info is marked lost,
     * with the winner's price and this ad's own price, and sent to the SDK as a one-element list.
     * The base class is then told with extra info built by TXInitAdapter.
     */
    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        if (isLoadFail) {
            return;
        }
        // With no ad or no loader, only an error log with code 70017 is written and doBidFail is
        // skipped.
        if (mITanxFeedAd == null || mITanxRequestLoader == null) {
            requestErrorLogUpLoad(String.valueOf(70017), " mITanxFeedAd=" + mITanxFeedAd +
                ",mITanxRequestLoader=" + mITanxRequestLoader, getErrorTypeOther());
            return;
        }
        TanxBiddingInfo tanxBiddingInfo = mITanxFeedAd.getBiddingInfo();
        tanxBiddingInfo.setBidResult(false);
        tanxBiddingInfo.setWinPrice(winAdData.getPrice());
        tanxBiddingInfo.setAdPrice(getPrice());

        mITanxFeedAd.setBiddingResult(tanxBiddingInfo);
        List<ITanxFeedAd> ads = new ArrayList<>();
        ads.add(mITanxFeedAd);
        LogUtilsBridge.writeD(getLogTag(), "阿里妈妈信息流自渲染广告发起竞败上报");
        mITanxRequestLoader.biddingResult(ads,
            result -> LogUtilsBridge.writeD(getLogTag(), "阿里妈妈信息流自渲染广告竞败上报回调"));
        doBidFail(TXInitAdapter.getBidExtraInfo(tanxBiddingInfo));
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        // The same guard as bidFail, with code 70016, which skips doBidSuccess.
        if (mITanxFeedAd == null || mITanxRequestLoader == null) {
            requestErrorLogUpLoad(String.valueOf(70016), " mITanxFeedAd=" + mITanxFeedAd +
                ",mITanxRequestLoader=" + mITanxRequestLoader, getErrorTypeOther());
            return;
        }
        TanxBiddingInfo tanxBiddingInfo = mITanxFeedAd.getBiddingInfo();
        tanxBiddingInfo.setBidResult(true);
        // On a win, the win price and the ad price are both this ad's own getPrice().
        tanxBiddingInfo.setWinPrice(getPrice());
        tanxBiddingInfo.setAdPrice(getPrice());
        mITanxFeedAd.setBiddingResult(tanxBiddingInfo);
        List<ITanxFeedAd> ads = new ArrayList<>();
        ads.add(mITanxFeedAd);
        LogUtilsBridge.writeD(getLogTag(), "阿里妈妈信息流自渲染广告发起竞胜上报");
        mITanxRequestLoader.biddingResult(ads,
            result -> LogUtilsBridge.writeD(getLogTag(), "阿里妈妈信息流自渲染广告竞胜上报回调"));
        doBidSuccess(TXInitAdapter.getBidExtraInfo(tanxBiddingInfo));
    }

    /**
     * The ad, the view holder and the video view are destroyed, while the loader reference is only
     * dropped. Each field is nulled, so a second call does nothing.
     */
    @Override
    public void destroyAd() {
        if (mITanxFeedAd != null) {
            mITanxFeedAd.destroy();
            mITanxFeedAd = null;
        }
        if (mITanxRequestLoader != null) {
            mITanxRequestLoader = null;
        }
        if (mViewHolder != null) {
            mViewHolder.destroy();
            mViewHolder = null;
        }
        if (mITanxVideoView != null) {
            mITanxVideoView.destroy();
            mITanxVideoView = null;
        }
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    /**
     * Reads the SDK's long bid price and converts it with BigDecimal.intValue, so a price of 150
     * yields 150. Any exception while reading logs code 70035 and returns the exception default
     * price. With no ad, code 70043 is logged and the null-object default is returned.
     */
    @Override
    public int getEcpm() {
        if (mITanxFeedAd != null) {
            long ecpm = 0;
            try {
                ecpm = mITanxFeedAd.getBidInfo().getBidPrice();
                return new BigDecimal(ecpm).intValue();
            } catch (Exception e) {
                requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + ecpm
                    + " 异常信息=" + e);
                return getExceptionBidDefaultPrice();
            }
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
        }
        return getAdObjIsNullBidDefaultPrice();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * Returns the SDK request id. If reading it throws, the exception text is appended to the
     * fixed prefix; with no ad, the bare prefix is returned.
     */
    @Override
    public String getParentAdId() {
        if (mITanxFeedAd != null) {
            try {
                return mITanxFeedAd.getRequestId();
            } catch (Exception e) {
                return "tx_native_view" + e;
            }
        }
        return "tx_native_view";
    }

    /**
     * Gives the bid price as a decimal string without conversion or error logging, or null when no
     * ad is held.
     */
    @Override
    public String getRawEcpm() {
        if (mITanxFeedAd != null) {
            return mITanxFeedAd.getBidInfo().getBidPrice() + "";
        }
        return null;
    }

    /**
     * Requires a loader, an ad and a cache age below getDefaultCacheTime. Both times come from
     * elapsedRealtime: a start of 10000, a now of 40000 and a limit of 60000 give 30000 < 60000,
     * so the ad is usable.
     */
    @Override
    public boolean isUsable() {
        return mITanxRequestLoader != null && mITanxFeedAd != null && (SystemClock.elapsedRealtime() - getStartCacheTime()) < getDefaultCacheTime();
    }

    /**
     * Each call replaces any earlier loader and requests one ad for the position id with the SDK
     * feedback dialog off. The result arrives asynchronously in loadAndSetAdLoadListener.
     */
    @Override
    public void toLoadAd() {
        mITanxRequestLoader = TanxCoreSdk.getSDKManager().createRequestLoader(getActivity());
        TanxAdSlot iTanxAdSlot = new TanxAdSlot.Builder()
            .adCount(1)
            .pid(getPosId())
            .setFeedBackDialog(false)
            .build();
        loadAndSetAdLoadListener(mITanxRequestLoader, iTanxAdSlot);
    }

    /**
     * Valid only after a load success; all rendering happens in createNativeAd.
     */
    @Override
    public void toShowAd(Activity activity) {
        createNativeAd(activity);
    }
}
