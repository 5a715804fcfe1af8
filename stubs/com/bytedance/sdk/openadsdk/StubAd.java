// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk): ByteDance ships it only from its own
// portal, not from a registry reachable here, and its ads come from its servers. Only the members the gm adapters use.
package com.bytedance.sdk.openadsdk;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ad as the SDK hands it out, built from the request's code id: a feed ad is a template ("express") one when the
 * code id contains "express", a video one when it contains "video", a download one when it contains "app"; its eCPM is
 * the code id's part after '@' ("0" without). Its views: the ad ("ad"), a "close" child and, for video ads, "video".
 */
public class StubAd implements TTDrawFeedAd, TTFullScreenVideoAd, TTRewardVideoAd, CSJSplashAd,
        MediationNativeManager, MediationFullScreenManager, MediationRewardManager, MediationSplashManager {
    /** Code ids of the ads destroyed, in order (how a lost bid reaches this SDK: the adapters destroy the loser). */
    public static final List<String> DESTROYED = new ArrayList<>();
    private static int sRequests;
    private final AdSlot slot;
    private final String requestId = "gm-" + ++sRequests;
    private Context context;
    private boolean destroyed, videoDone;
    private View adView;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private MediationExpressRenderListener render;
    private FullScreenVideoAdInteractionListener full;
    private RewardAdInteractionListener reward;
    private SplashAdListener splash;
    private final Runnable countdown = () -> closeSplash(2);

    StubAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    @Override
    public String getTitle() { return "GroMore " + slot.codeId; }

    @Override
    public String getDescription() { return "ad for " + slot.codeId; }

    /**
     * Always empty in this stub, whereas the real SDK returns the ad's own call-to-action text.
     */
    @Override
    public String getButtonText() { return ""; }

    @Override
    public String getSource() { return "GroMore"; }

    @Override
    public TTImage getIcon() { return () -> "gm://" + slot.codeId + "/icon.png"; }

    @Override
    public List<TTImage> getImageList() { return Collections.singletonList(() -> "gm://" + slot.codeId + "/image.png"); }

    @Override
    public int getImageMode() { return slot.codeId.contains("video") ? 5 : 3; }

    @Override
    public int getInteractionType() { return slot.codeId.contains("app") ? 4 : 3; }

    @Override
    public ComplianceInfo getComplianceInfo() { return new ComplianceInfo(slot.codeId); }

    @Override
    public Object getDownloadStatusController() { return null; }

    @Override
    public StubAd getMediationManager() { return this; }

    @Override
    public boolean isReady() { return !destroyed; }

    @Override
    public boolean isExpress() { return slot.codeId.contains("express"); }

    @Override
    public boolean hasDislike() { return true; }

    @Override
    public MediationAdEcpmInfo getShowEcpm() {
        int at = slot.codeId.indexOf('@');
        return new MediationAdEcpmInfo(at < 0 ? "0" : slot.codeId.substring(at + 1), requestId);
    }

    @Override
    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike() {
            @Override
            public void setDislikeInteractionCallback(DislikeInteractionCallback callback) { dislike = callback; }

            @Override
            public void showDislikeDialog() { dislike(); }
        };
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        context = activity;
        dislike = callback;
    }

    /** The dislike dialog: it shows, and its first reason is taken. */
    private void dislike() {
        if (dislike != null) {
            dislike.onShow();
            dislike.onSelected(0, "不感兴趣", false);
        }
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        // Only a single onIdle reaches the listener here, and only for interaction type 4; the
        // real SDK goes on to report download progress, pauses, failures, completion and
        // installation through the listener's other callbacks.
        if (getInteractionType() == 4) listener.onIdle();
    }

    @Override
    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews,
            List<View> creativeViews, List<View> directDownloadViews, AdInteractionListener l,
            MediationViewBinder binder) {
        adView = container;
        container.setContentDescription("ad");
        container.setOnClickListener(v -> l.onAdClicked(v, this));
        for (View v : clickViews) v.setOnClickListener(x -> l.onAdClicked(x, this));
        for (View v : creativeViews) v.setOnClickListener(x -> l.onAdCreativeClick(x, this));
        whenShown(container, () -> l.onAdShow(this));
    }

    @Override
    public void setExpressRenderListener(MediationExpressRenderListener listener) { render = listener; }

    @Override
    public void render() {
        TTAdSdk.MAIN.post(() -> {
            View v = frame(context, null, () -> {
                dislike();
                remove();
            });
            v.setOnClickListener(x -> render.onAdClick());
            v.setLayoutParams(new ViewGroup.LayoutParams(slot.width > 0 ? slot.width : MATCH_PARENT,
                    slot.height > 0 ? slot.height : WRAP_CONTENT));
            render.onRenderSuccess(v, slot.width, slot.height, true);
            whenShown(v, render::onAdShow);
        });
    }

    @Override
    public View getAdView() { return adView; }

    /** Releases the ad: its views (shown or registered) leave the screen. */
    @Override
    public void destroy() {
        destroyed = true;
        DESTROYED.add(slot.codeId);
        TTAdSdk.MAIN.removeCallbacks(countdown);
        remove();
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) { full = listener; }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        showVideo(activity, full::onAdShow, full::onAdVideoBarClick, full::onVideoComplete, full::onSkippedVideo,
                full::onAdClose);
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) { reward = listener; }

    @Override
    public void showRewardVideoAd(Activity activity) {
        showVideo(activity, reward::onAdShow, reward::onAdVideoBarClick, () -> {
            reward.onVideoComplete();
            // The reward always arrives as valid here, with amount 0 and an empty Bundle, while
            // the real SDK passes whether the reward was verified and the reward's details.
            reward.onRewardArrived(true, 0, new Bundle());
        }, reward::onSkippedVideo, reward::onAdClose);
    }

    /** Full-screen video over the activity (landscape for orientation 2); closing before the end skips it. */
    private void showVideo(Activity a, Runnable show, Runnable click, Runnable complete, Runnable skip, Runnable close) {
        int was = a.getRequestedOrientation();
        if (slot.orientation == 2) a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        View v = frame(a, () -> {
            if (!videoDone) {
                videoDone = true;
                complete.run();
            }
        }, () -> {
            if (!videoDone) skip.run();
            remove();
            a.setRequestedOrientation(was);
            close.run();
        });
        v.setOnClickListener(x -> click.run());
        a.addContentView(v, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        whenShown(v, show);
    }

    @Override
    public void setSplashAdListener(SplashAdListener listener) { splash = listener; }

    /** Skipping ("close") closes with type 1, the 5 s count-down after the impression with type 2. */
    @Override
    public void showSplashView(ViewGroup container) {
        View v = frame(container.getContext(), null, () -> closeSplash(1));
        v.setOnClickListener(x -> splash.onSplashAdClick(this));
        container.addView(v, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        whenShown(v, () -> {
            splash.onSplashAdShow(this);
            TTAdSdk.MAIN.postDelayed(countdown, 5000);
        });
    }

    private void closeSplash(int type) {
        TTAdSdk.MAIN.removeCallbacks(countdown);
        remove();
        splash.onSplashAdClose(this, type);
    }

    private View frame(Context c, Runnable onVideo, Runnable onClose) {
        FrameLayout f = new FrameLayout(c);
        f.setContentDescription("ad");
        TextView t = new TextView(c);
        t.setText(getTitle());
        if (onVideo != null) {
            t.setContentDescription("video");
            t.setOnClickListener(v -> onVideo.run());
        }
        f.addView(t);
        TextView x = new TextView(c);
        x.setText("×");
        x.setContentDescription("close");
        x.setOnClickListener(v -> onClose.run());
        f.addView(x, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return adView = f;
    }

    private void remove() {
        if (adView != null && adView.getParent() instanceof ViewGroup) ((ViewGroup) adView.getParent()).removeView(adView);
    }

    /** Runs the impression once the view is on screen (attached to a window). */
    private static void whenShown(View v, Runnable r) {
        if (v.isAttachedToWindow()) {
            r.run();
            return;
        }
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                r.run();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }
}
