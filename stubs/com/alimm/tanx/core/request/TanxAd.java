package com.alimm.tanx.core.request;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoAdListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxVideoView;
import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.ad.template.rendering.feed.ITanxFeedExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.view.TanxAdView;

import java.util.Collections;
import java.util.List;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): an ad built from its slot, of every kind
 * the loaders hand out. A pid containing "video" gives a video ad (type 11); the number after its last "_" is the bid
 * price. Shown views: the ad ("ad" clicks), a "close" child and, for reward videos, a "video" child. */
class TanxAd implements ITanxFeedAd, ITanxFeedExpressAd, ITanxRewardExpressAd, ITanxRewardVideoAd, ITanxSplashExpressAd,
        ITanxTableScreenExpressAd {
    private static int seq;
    private final String pid, requestId;
    private final BidInfo bidInfo;
    private TanxBiddingInfo biddingInfo = new TanxBiddingInfo();
    private OnFeedAdListener feedListener;
    private OnRewardAdListener rewardListener;
    private OnSplashAdListener splashListener;
    private OnTableScreenAdListener tableListener;
    private View bound;

    TanxAd(TanxAdSlot slot) {
        pid = slot.pid;
        requestId = pid + "-" + (++seq);
        // The price is read from the pid only when it ends in an underscore and one to six digits,
        // so "feed_video_250" bids 250 while "feed_1234567" and "feed" bid 0; in the real SDK the
        // bid price comes from the ad server's response, not from the slot's pid.
        long price = pid.matches(".*_\\d{1,6}") ? Long.parseLong(pid.substring(pid.lastIndexOf('_') + 1)) : 0;
        bidInfo = new BidInfo(price, new CreativeItem("Tanx " + pid, "request " + requestId));
    }

    public String getRequestId() {
        return requestId;
    }

    public int getAdType() {
        return pid.contains("video") ? 11 : 1;
    }

    public BidInfo getBidInfo() {
        return bidInfo;
    }

    public TanxBiddingInfo getBiddingInfo() {
        return biddingInfo;
    }

    public void setBiddingResult(TanxBiddingInfo info) {
        biddingInfo = info;
    }

    /** Releases the ad; a view bound to it leaves the screen. */
    public void destroy() {
        remove(bound);
    }

    public ITanxVideoView getITanxVideoView(Context context) {
        return new ITanxVideoView() {
            public View getVideoAdView(ITanxFeedVideoAdListener l) {
                View video = new FrameLayout(context);
                onShown(video, () -> {
                    l.onVideoLoad(TanxAd.this);
                    l.onVideoAdStartPlay(TanxAd.this);
                });
                return video;
            }

            public void destroy() {
            }
        };
    }

    /** Self-rendering: the app's views become the ad; the close view closes it. */
    public void bindFeedAdView(TanxAdView container, List<View> clickViews, View closeView, ITanxFeedInteractionListener l) {
        bound = container;
        View.OnClickListener click = v -> l.onAdClicked(container, this);
        container.setContentDescription("ad");
        container.setOnClickListener(click);
        for (View v : clickViews) v.setOnClickListener(click);
        if (closeView != null) {
            closeView.setContentDescription("close");
            closeView.setOnClickListener(v -> {
                remove(container);
                l.onAdClose();
            });
        }
        onShown(container, () -> l.onAdShow(this));
    }

    public void setOnFeedAdListener(OnFeedAdListener l) {
        feedListener = l;
    }

    public void setOnRewardAdListener(OnRewardAdListener l) {
        rewardListener = l;
    }

    public void setOnSplashAdListener(OnSplashAdListener l) {
        splashListener = l;
    }

    public void setOnTableScreenAdListener(OnTableScreenAdListener l) {
        tableListener = l;
    }

    /** The rendered feed or splash view; a splash ends (finish) when its "close" child is clicked. */
    public View getAdView(Context context) {
        if (splashListener != null) {
            View v = adView(context, splashListener::onAdClicked, splashListener::onAdFinish, null);
            onShown(v, () -> {
                splashListener.onAdRender(this);
                splashListener.onAdShow();
            });
            return v;
        }
        View v = adView(context, () -> feedListener.onClick(this), () -> feedListener.onAdClose(this), null);
        onShown(v, () -> feedListener.onAdShow(this));
        return v;
    }

    /** Reward video or table screen, over the activity. */
    public void showAd(Activity activity) {
        TanxAdView[] view = {null};
        if (rewardListener != null) {
            view[0] = adView(activity, () -> rewardListener.onAdClicked(view[0], this), rewardListener::onAdClose, () -> {
                rewardListener.onVideoComplete();
                rewardListener.onRewardArrived(true, 0, Collections.singletonMap("requestId", requestId));
            });
            onShown(view[0], () -> rewardListener.onAdShow(this));
        } else {
            view[0] = adView(activity, () -> tableListener.onAdClicked(view[0], this), tableListener::onAdClose, null);
            onShown(view[0], () -> tableListener.onAdShow(this));
        }
        activity.addContentView(view[0], new ViewGroup.LayoutParams(-1, -1));
    }

    private TanxAdView adView(Context context, Runnable click, Runnable close, Runnable video) {
        TanxAdView ad = new TanxAdView(context);
        ad.setContentDescription("ad");
        TextView title = new TextView(context);
        title.setText(bidInfo.getCreativeItem().getTitle());
        ad.addView(title);
        ad.setOnClickListener(v -> click.run());
        child(ad, "close", () -> {
            remove(ad);
            close.run();
        });
        if (video != null) child(ad, "video", video);
        return ad;
    }

    private static void child(ViewGroup parent, String description, Runnable r) {
        TextView v = new TextView(parent.getContext()); // its word on a solid block: close at the top end, video in the middle
        v.setText(description);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor("close".equals(description) ? Color.DKGRAY : 0xFF1565C0);
        v.setContentDescription(description);
        v.setOnClickListener(x -> r.run());
        parent.addView(v, new FrameLayout.LayoutParams(-2, -2, "close".equals(description) ? Gravity.TOP | Gravity.END : Gravity.CENTER));
    }

    private static void remove(View v) {
        if (v != null && v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
    }

    /** Runs r once the view is on screen (attached to a window). */
    private static void onShown(View v, Runnable r) {
        if (v.isAttachedToWindow()) {
            r.run();
            return;
        }
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View x) {
                x.removeOnAttachStateChangeListener(this);
                r.run();
            }

            @Override
            public void onViewDetachedFromWindow(View x) {
            }
        });
    }
}
